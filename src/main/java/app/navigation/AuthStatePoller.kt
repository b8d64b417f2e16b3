package app.navigation

import app.di.AppContainer
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * Une fois la session authentifiée, signale la présence de l'appareil toutes les 60 s.
 */
class AuthStatePoller(private val app: AppContainer) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the first Authenticated state; later sign-outs do not stop the loop.
        app.avatarCache.client.authState.filterIsInstance<AuthState.Authenticated<*>>().first()
        while (true) {
            // Repeats every 60 s until the calling coroutine is cancelled.
            app.sessionRepository.presenceHeartbeatAndroid()
            delay(60_000)
        }
    }
}
