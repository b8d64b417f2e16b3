@file:Suppress("UNCHECKED_CAST")

package app.connection

import app.data.model.AnnonceStatus
import app.data.model.MyProfileDto
import app.data.model.MyRequestDto
import app.data.model.PlatformPricingDto
import app.data.model.PlatformRulesDto
import app.data.model.PublicProfileDto

/**
 * The fiche screen's state from FicheViewModel's ten sources, in the order the view model lists
 * them (case 2 of the merged CombiningFlow/EmitStateLambda).
 */
internal fun ficheUiState(args: Array<Any?>): UiState {
        val profile = args[0] as PublicProfileDto?
        val saved = args[1] as Boolean
        val self = args[2] as MyProfileDto?
        val verifiedPhone = args[3] as Boolean
        val status = args[4] as AnnonceStatus?
        val authorId = args[5] as String?
        val pricing = args[6] as PlatformPricingDto?
        val requireTokensForMatchRequests = pricing?.requireTokensForMatchRequests ?: true
        val rules = args[7] as PlatformRulesDto?
        val requireApprovedPhotoForMatchRequests = rules?.requireApprovedPhotoForMatchRequests ?: false
        val mine = args[8] as List<MyRequestDto>?
        val action = args[9] as ActionState
        // Passed by position: the fiche, whether it loaded, the viewer's own fiche, whether it
        // loaded, the viewer's ID document, the error, then the rules and the action.
        return UiState(
                profile,
                saved,
                self,
                verifiedPhone,
                status,
                authorId,
                requireTokensForMatchRequests,
                requireApprovedPhotoForMatchRequests,
                findPhotoStatus(mine),
                action
            )
}
