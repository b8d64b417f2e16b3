/*
 * Runs AuthApi against an in-process sign-in service through its HTTP client, with Robolectric
 * supplying the Android context. The signedIn helper registers and signs in one account, then
 * writes the session token into a TokenStore's preferences. SessionTokenManager,
 * ConvexAuthProvider and SessionManager read the session from there. Each test instance starts its
 * own service and stops it afterwards.
 */
package app.auth

import androidx.test.core.app.ApplicationProvider
import app.network.AuthApi
import app.network.ServerException
import auth.SignInStandIn
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accounts and sessions against the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * A fresh service for each test instance, so accounts and issued-token counts do not carry
     * over from one test to the next.
     */
    private val service = SignInStandIn().start()
    private val api = AuthApi(service.httpClient())
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After
    fun stop() = service.stop()

    private fun signedIn(): TokenStore = runBlocking {
        api.signUp("awa@example.org", "motdepasse1", "Awa")
        val store = TokenStore(context)
        // Written under "session_token", the key the later assertions read back to see whether the
        // session was dropped.
        store.prefs.edit().putString("session_token", api.signIn("awa@example.org", "motdepasse1").token).apply()
        store
    }

    @Test
    fun signUpAndSignInErrors() = runBlocking {
        api.signUp("awa@example.org", "motdepasse1", "Awa")
        // A wrong password surfaces as a ServerException that carries the server's message. A
        // second sign-up with the same email fails with code USER_ALREADY_EXISTS.
        val wrong = runCatching { api.signIn("awa@example.org", "autre") }.exceptionOrNull() as ServerException
        assertEquals("Email ou mot de passe incorrect.", wrong.message)
        val again = runCatching { api.signUp("awa@example.org", "x", "Awa") }.exceptionOrNull() as ServerException
        assertEquals("USER_ALREADY_EXISTS", again.code)
    }

    @Test
    fun convexTokenIsCachedThenRefreshedNearExpiry() = runBlocking {
        var now = System.currentTimeMillis()
        var expired = false
        // The last argument is the clock the manager reads, so the test moves time by changing now
        // instead of waiting.
        val manager = SessionTokenManager(signedIn(), api, { expired = true }, { now })
        val first = manager.currentToken()!!
        // A second call at the same instant returns the cached token without asking the service
        // again.
        assertEquals(first, manager.currentToken())
        assertEquals(1, service.tokensIssued)
        // Fifty-six minutes later, the next call fetches a new token and the issue count goes to
        // 2. The session is not reported expired.
        now += 56 * 60 * 1000L
        assertNotEquals(first, manager.currentToken())
        assertEquals(2, service.tokensIssued)
        assertTrue(!expired)
    }

    @Test
    fun convexClientSignsInWithTheSessionAndDropsItWhenRejected() = runBlocking {
        var expired = false
        val store = signedIn()
        val scope = CoroutineScope(SupervisorJob())
        val client = ConvexClientHolder(ConvexAuthProvider(store, api, { expired = true }, scope)).client
        try {
            client.loginFromCache()
            assertTrue(client.authState.value is AuthState.Authenticated<*>)
            // Revoking the sessions on the server makes the next login fail. The provider then
            // reports expiry and removes the stored session token.
            service.revokeSessions()
            client.loginFromCache()
            assertEquals(AuthState.Unauthenticated, client.authState.value)
            assertTrue(expired)
            assertNull(store.prefs.getString("session_token", null))
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun savedSessionIsRestoredOnANewStartUntilSignedOut() = runBlocking {
        val store = signedIn()
        // A new SessionManager over a new TokenStore has only the saved preference to go on, so an
        // authenticated state shows the session was restored from it.
        val restored = SessionManager(TokenStore(context), api).apply { waitForSessionResolved() }
        assertEquals("awa@example.org", (restored.state.value as Authenticated).user!!.email)
        // Logging out on the server leaves the token in preferences. The next manager finds it
        // rejected, resolves to LoggedOut and clears the stored token.
        api.logout(store.prefs.getString("session_token", null)!!)
        val signedOut = SessionManager(TokenStore(context), api).apply { waitForSessionResolved() }
        assertEquals(LoggedOut, signedOut.state.value)
        assertNull(store.prefs.getString("session_token", null))
    }
}
