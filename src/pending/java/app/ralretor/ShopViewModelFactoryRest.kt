package app.ralretor

import android.content.Context
import app.di.AppContainer
import app.flow.AuthState2
import app.subscription.CaptureViewModel

/*
 * The rest of ShopViewModelFactory.kt, moved out as it was: its named arguments (api, preferences,
 * statusApi, matchingApi, uploadRequestFactory, authAdapter) are not CaptureViewModel's parameter
 * names, and from the fourth argument on the container values it passes are not the types those
 * positions take (a ProfileRepository for the StatusApi, a StatusApi for the MatchRequestService).
 * Nothing calls it: the graph builds CaptureViewModel itself.
 */

/** Returns the CaptureViewModel used by the token shop. */
internal fun subscriptionViewModel(context: Context?, container: AppContainer): CaptureViewModel = CaptureViewModel(
    context = context!!,
    api = container.contactLookup,
    preferences = container.historyStore,
    statusApi = container.sessionRepository,
    matchingApi = container.mediaSession,
    uploadRequestFactory = container.avatarLoader,
    authAdapter = AuthState2.of(container),
)
