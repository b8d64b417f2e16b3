package android.javax.sip

import app.auth.TokenStore
import app.di.AppContainer

/**
 * Provider lambda of the container (kind 27): the session token of the auth service saved in the
 * token store, or null when signed out. The shared HTTP client's [app.http.AuthInterceptor] and
 * the call store read it.
 */
class ContextProvider(val kind: Int, val container: AppContainer) : () -> String? {
    override fun invoke(): String? =
        (container.tokenStore.value as TokenStore).prefs.getString("session_token", null)
}
