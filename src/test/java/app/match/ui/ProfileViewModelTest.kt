/*
 * Builds a signed-up and signed-in session through the app's auth stack, against SignInStandIn's
 * HTTP service and the Convex deployment at the build's URL. It then creates ProfileViewModel over
 * repositories that share the holder's client, and sets query and mutation answers. The test then
 * checks the loaded profile fields, a single referral-code request, the share chooser with its
 * recorded metric, and a sign-out that ignores a repeated tap. setUp resets the deployment, starts
 * the service and makes Main unconfined; tearDown releases the view model and scope, then stops
 * the service.
 */
package app.match.ui

import app.testing.resetMainAfter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.auth.ConvexAuthProvider
import app.auth.ConvexClientHolder
import app.auth.LoggedOut
import app.auth.SessionManager
import app.auth.TokenStore
import app.convex.AuthRepository
import app.convex.ConvexAuthWrapper
import app.convex.ConvexFlows
import app.convex.ConvexRepository2
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.convex.VaultRepository
import app.data.model.Gender
import app.network.AuthApi
import app.push.PushRepository
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.ConvexDeployment
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.plus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile tab's stats, referral, share and sign-out, through ProfileViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)
    private val service = SignInStandIn()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob())
    private var vm: ProfileViewModel? = null

    @Before
    fun setUp() {
        deployment.reset()
        service.start()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
        service.stop()
    }

    /**
     * A StateFlow replays its current value, so a state that already matches returns at once;
     * otherwise this fails after 5 s.
     */
    private suspend fun <T> StateFlow<T>.until(done: (T) -> Boolean): T = withTimeout(5_000) { first(done) }

    /**
     * Mutations are sent asynchronously, so this polls every 10 ms until at least one call is
     * recorded, then returns all calls to that function.
     */
    private suspend fun calls(name: String) = withTimeout(5_000) {
        while (deployment.callsTo(name).isEmpty()) delay(10)
        deployment.callsTo(name)
    }

    @Test
    fun statsReferralShareAndSignOut() = runBlocking<Unit> {
        AndroidKeyStoreStandIn.install()
        val api = AuthApi(service.httpClient())
        val store = TokenStore(context)
        val sessions = SessionManager(store, api)
        // The token refresh loop starts on the main thread, where the app's provider adds its lifecycle observer.
        val holder = ConvexClientHolder(ConvexAuthProvider(store, api, { sessions.mutableState.value = LoggedOut }, scope + Handler(Looper.getMainLooper()).asCoroutineDispatcher()))
        val cache = EncryptedFileCache(context, scope)
        val client = holder.client
        val profiles = ProfileRepository(client, cache)
        val auth = AuthRepository(api, store, sessions, holder, PushRepository(client, context), profiles, cache)
        // getOrThrow makes a failed sign-up or sign-in fail the test at that point, not at a later
        // assertion.
        auth.signUpWithPhone("awa@example.org", "motdepasse1", "Awa", "+22790123456", Gender.FEMME, true).getOrThrow()
        auth.signIn("awa@example.org", "motdepasse1").getOrThrow()

        deployment.setQuery("userProfiles:me", """{"_id":"p1","displayName":"Awa D."}""")
        // The vault entry with a file supplies myPhotoUrl.
        deployment.setQuery("vault:list", """[{"_id":"v1","fieldKey":"photo","hasFile":true,"fileUrl":"https://files.example/awa.jpg"}]""")
        deployment.setQuery("referrals:myStats", """{"pendingCount":2}""")
        // The mutation's answer supplies the new code.
        deployment.setAnswer("users:ensureReferralCode", """{"code":"AWA7"}""")
        val model = ProfileViewModel(
            profiles, SyncRepository(client, cache), ConvexRepository2(client), ConvexAuthWrapper(client),
            StatusApi(client), auth, ConvexFlows(client), VaultRepository(client), SubscriptionApi(client),
            sessions.state, client.authState,
        ).also { vm = it }

        val shown = model.uiStateFlow.until { it.profileLoaded && it.myPhotoUrl != null && it.referral != null }
        assertEquals("Awa D.", shown.getDisplayName())
        assertEquals("awa@example.org", shown.email)
        assertEquals("https://files.example/awa.jpg", shown.myPhotoUrl)
        // pendingCount arrives as a Double, so it is compared with a zero tolerance.
        assertEquals(2.0, shown.referral!!.pendingCount, 0.0)
        // No referral code yet: one is asked for, once.
        assertEquals(1, calls("users:ensureReferralCode").size)
        // Updating the query pushes new stats to the view model. The call count staying at 1
        // afterwards shows that a stats update does not trigger a second code request.
        deployment.setQuery("referrals:myStats", """{"pendingCount":3}""")
        model.uiStateFlow.until { it.referral?.pendingCount == 3.0 }
        assertEquals(1, deployment.callsTo("users:ensureReferralCode").size)

        // Share the app: the chooser opens and the share is recorded.
        MenuAction(model, context, 0)()
        // Robolectric records started activities, so the chooser intent can be read back without
        // any UI.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context as android.app.Application).nextStartedActivity.action)
        // The recorded call's arguments are JSON values, and platform must be the ANDROID
        // primitive.
        assertEquals(JsonPrimitive("ANDROID"), calls("metrics:recordShare").single()["platform"])

        // Sign out: a second tap while signing out starts nothing more.
        MenuAction(model, context, 1)()
        // The second tap comes while the first sign-out is still in progress.
        MenuAction(model, context, 1)()
        // signingOut stays true while the sign-out runs.
        assertEquals(true, model.uiStateFlow.value.signingOut)
        // Waits until the session manager reports LoggedOut.
        sessions.state.until { it == LoggedOut }
    }
}
