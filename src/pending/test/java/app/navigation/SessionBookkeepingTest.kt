package app.navigation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.TokenStore
import app.device.collectDeviceInfo
import dev.convex.android.AuthState
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * S3 (pending with the container): once the member's session is authenticated, the app's
 * container reports presence every minute and the launch record with the device, at the
 * deployment stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SessionBookkeepingTest {
    @Test
    fun signedInSessionReportsPresenceAndLaunch() = runTest {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        val container = app.container
        val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL).also { it.reset() }
        // A session saved by an earlier sign-in, with a Convex token still fresh for an hour.
        TokenStore(app).apply {
            prefs.edit().putString("session_token", "s1").apply()
            saveJwt("jwt1")
            saveExpiry(System.currentTimeMillis() + 3_600_000)
        }
        val client = container.avatarCache.client
        client.login(app as Context)
        assertTrue(client.authState.first() is AuthState.Authenticated<*>)

        val heartbeat = launch { AuthStatePoller(container)(this) }
        // No location permission is granted: after a minute's wait the launch is recorded without a position.
        LocationRefresher(container, collectDeviceInfo(app), app).refresh()
        heartbeat.cancel()

        assertTrue(deployment.callsTo("presence:heartbeat").isNotEmpty())
        val launch = deployment.callsTo("userProfiles:recordLaunch").single()
        assertEquals(JsonPrimitive("ANDROID"), launch["platform"])
        assertFalse(launch.containsKey("lat"))
    }
}
