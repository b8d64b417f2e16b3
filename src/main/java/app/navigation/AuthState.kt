package app.navigation

import app.di.AppContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import dev.convex.android.AuthState as ClientAuthState

/**
 * The Convex client's sign-in as the shell watches it ([LifecycleCollector]):
 * [REQUIRES_REAUTHENTICATION] once a signed-in client has lost its token and this device holds no
 * session any more (the service rejected it). A passing outage keeps the session, and so does a
 * sign-out under way until its last step.
 */
enum class AuthState { SIGNED_IN_OR_OUT, REQUIRES_REAUTHENTICATION }

internal fun AppContainer.observeAuthState(): Flow<AuthState> =
    avatarCache.client.authState
        .runningFold(false to false) { (_, wasIn), state -> wasIn to (state is ClientAuthState.Authenticated<*>) }
        .map { (wasIn, isIn) ->
            val sessionKept = threadCache.tokenStore.prefs.getString("session_token", null) != null
            if (wasIn && !isIn && !sessionKept) AuthState.REQUIRES_REAUTHENTICATION else AuthState.SIGNED_IN_OR_OUT
        }

/** The whole sign-out (push, service, client, offline cache, reminders), as the settings' sign-out. */
internal suspend fun AppContainer.logoutFlow() = authRepository.logout(app)
