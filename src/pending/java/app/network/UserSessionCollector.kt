package app.network

import android.javax.sip.o_2
import app.auth.SessionManager
import app.auth.TokenAuthenticator

/** Requests the current token from the session's token store without forcing a refresh. */
class UserSessionCollector(
    private val authenticator: TokenAuthenticator,
) {
    suspend fun collect(): Any? {
        // Both casts throw ClassCastException when the owner chain holds other types.
        val owner = authenticator.owner as o_2
        return (owner.p as SessionManager).tokenStore.source.getToken(false)
    }
}
