package app.connection

import app.data.model.AnnonceStatus
import app.data.model.MyProfileDto
import app.data.model.MyRequestDto
import app.data.model.PlatformPricingDto
import app.data.model.PublicProfileDto

// FicheViewModel names its sources' types as the fiche screen's state reads them (ficheUiState).

/** The fiche being viewed. */
typealias MatrimonialProfile = PublicProfileDto

/** The viewer's own fiche. */
typealias MeetState = MyProfileDto

/** The error the fiche screen shows. */
typealias SessionState = String

/** The viewer's identity document status. */
typealias Referral = AnnonceStatus

/** The platform's pricing. */
typealias Loyalty = PlatformPricingDto

/** The viewer's own requests. */
typealias SavedItem = MyRequestDto

/** The state of the fiche's request actions. */
typealias VisitResponse = ActionState

typealias FicheUiState = UiState
