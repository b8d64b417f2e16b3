package app.auth

import app.flow.AuthStateStore
import app.network.AuthApi
import app.network.AuthRejectedException
import app.network.SessionFetcher
import app.network.SessionResponse
import app.network.TransientAuthException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * État de session de l'application. Il reste inconnu (`null`) jusqu'à ce que la session
 * enregistrée ait été vérifiée auprès du service ([waitForSessionResolved]).
 */
class SessionManager(
    @JvmField val tokenStore: TokenStore,
    private val authApi: AuthApi,
) {
    @JvmField val authState = AuthStateStore<SessionState?>(null)

    val mutableState: MutableStateFlow<SessionState?> get() = authState

    val state: StateFlow<SessionState?> get() = authState

    private val resolveLock = Mutex()

    /** Vérifie la session enregistrée si l'état est encore inconnu. */
    suspend fun waitForSessionResolved() {
        resolveLock.withLock {
            if (authState.value == null) {
                // A sign-in that finished meanwhile wins over the restored state.
                authState.compareAndSet(null, resolve())
            }
        }
    }

    private suspend fun resolve(): SessionState {
        val token = tokenStore.prefs.getString("session_token", null) ?: return LoggedOut
        return try {
            val session = authApi.execute { SessionFetcher(authApi, token).fetch() as SessionResponse? }
            if (session != null) {
                Authenticated(session.user)
            } else {
                tokenStore.clear()
                LoggedOut
            }
        } catch (_: AuthRejectedException) {
            tokenStore.clear()
            LoggedOut
        } catch (_: TransientAuthException) {
            // Offline: the saved session is kept.
            Authenticated(null)
        }
    }
}
