/*
 * Builds the shop's view models by hand, each function reading the repositories and helpers it
 * needs from the AppContainer. Every function asserts the context with !!, so passing null throws
 * a NullPointerException before any constructor runs.
 */
package app.ralretor

import android.content.Context
import app.compliance.ComplianceViewModel
import app.di.AppContainer
import app.fiche.ProfileFormViewModel
import app.flow.AuthState2
import app.subscription.CaptureViewModel
import app.update.UpdateViewModel

internal fun updateViewModel(context: Context?, container: AppContainer): UpdateViewModel = UpdateViewModel(
    context!!,
    container.updateRepository,
)

/**
 * Arguments are positional, so their order must follow the constructor's parameter list; the auth
 * state comes from the same container.
 */
internal fun profileFormViewModel(context: Context?, container: AppContainer): ProfileFormViewModel = ProfileFormViewModel(
    context!!,
    container.profileRepository,
    container.verificationRepository,
    container.userRepository,
    container.matchRepository,
    container.photoRepository,
    container.catalogRepository,
    container.avatarLoader,
    AuthState2.of(container),
)

/**
 * Same pattern as the profile form, with the compliance repository in place of the profile, match,
 * photo and catalog ones.
 */
internal fun complianceViewModel(context: Context?, container: AppContainer): ComplianceViewModel = ComplianceViewModel(
    context!!,
    container.complianceRepository,
    container.userRepository,
    container.verificationRepository,
    container.avatarLoader,
    AuthState2.of(container),
)

/** Returns the CaptureViewModel used by the token shop. */
internal fun subscriptionViewModel(context: Context?, container: AppContainer): CaptureViewModel = CaptureViewModel(
    appContext = context!!,
    repository = container.contactLookup,
    entitlementsRepository = container.historyStore,
    referralRepository = container.mediaSession,
    creditRequestsRepository = container.matchRequestService,
    uploadClient = container.avatarLoader,
    authState = AuthState2.of(container),
)
