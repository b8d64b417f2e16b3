/*
 * Runs a full account lifecycle through AuthRepository, backed by an in-process sign-in service.
 * Each start() builds a fresh set of repositories over the same application context, as a new app
 * launch would. The token store and cache live in that context, so a later start() sees what an
 * earlier one persisted. That is how restoreSession and logout are checked across restarts. stop()
 * cancels the shared scope and shuts the service after each test.
 */
package app.convex

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.Authenticated
import app.auth.ConvexAuthProvider
import app.auth.ConvexClientHolder
import app.auth.LoggedOut
import app.auth.SessionManager
import app.auth.TokenStore
import app.data.model.Gender
import app.network.AuthApi
import app.push.PushRepository
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.AuthState
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-up, sign-in, restore and sign-out through AuthRepository, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val service = SignInStandIn().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Passed to the auth provider and the cache; cancelling it in stop() ends their background
     * work.
     */
    private val scope = CoroutineScope(SupervisorJob())

    @After
    fun stop() {
        scope.cancel()
        service.stop()
    }

    /** The repository as the container builds it, on a fresh start. */
    private fun start(): Pair<AuthRepository, SessionManager> {
        // Installed on every start, so it is in place before TokenStore and the cache are created.
        AndroidKeyStoreStandIn.install()
        val api = AuthApi(service.httpClient())
        val store = TokenStore(context)
        val sessions = SessionManager(store, api)
        // The lambda is how the auth provider can set the session state to LoggedOut.
        val holder = ConvexClientHolder(ConvexAuthProvider(store, api, { sessions.mutableState.value = LoggedOut }, scope))
        val cache = EncryptedFileCache(context, scope)
        val repo = AuthRepository(api, store, sessions, holder, PushRepository(holder.client, context), ProfileRepository(holder.client, cache), cache)
        return repo to sessions
    }

    @Test
    fun signUpSignInRestoreAndSignOut() = runBlocking {
        val (repo, sessions) = start()
        assertTrue(repo.signUpWithPhone("awa@example.org", "motdepasse1", "Awa", "+22790123456", Gender.FEMME, true).isSuccess)
        // A second sign-up with the same phone number fails with the server's message even though
        // the password differs.
        assertEquals(
            "Ce numéro de téléphone est déjà associé à un compte.",
            repo.signUpWithPhone("awa@example.org", "x", "Awa", "+22790123456", Gender.FEMME, true).exceptionOrNull()!!.message,
        )
        // A wrong password comes back as a failed Result carrying the user-facing message, not as
        // a thrown exception.
        assertEquals("Email ou mot de passe incorrect.", repo.signIn("awa@example.org", "autre").exceptionOrNull()!!.message)
        assertTrue(repo.signIn("awa@example.org", "motdepasse1").isSuccess)
        assertTrue(repo.convexClient.authState.value is AuthState.Authenticated<*>)

        // A second start() over the same context models a restart, so restoreSession must rebuild
        // both the user and the Convex auth from what was stored.
        val (restored, restoredSessions) = start()
        restored.restoreSession()
        assertEquals("awa@example.org", (restoredSessions.state.value as Authenticated).user!!.email)
        assertTrue(restored.convexClient.authState.value is AuthState.Authenticated<*>)

        restored.logout(context)
        assertEquals(LoggedOut, restoredSessions.state.value)
        // Logout must delete the stored session token, not just reset the state; otherwise the
        // restore below would sign the user in again.
        assertNull(TokenStore(context).prefs.getString("session_token", null))
        val (afterSignOut, afterSessions) = start()
        afterSignOut.restoreSession()
        assertEquals(LoggedOut, afterSessions.state.value)
    }
}
