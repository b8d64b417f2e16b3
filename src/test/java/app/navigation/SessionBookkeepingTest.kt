package app.navigation

import android.Manifest
import android.os.Looper
import app.testing.FusedLocationStandIn
import org.robolectric.Shadows.shadowOf

import androidx.test.core.app.ApplicationProvider
import app.auth.TokenStore
import app.device.collectDeviceInfo
import dev.convex.android.AuthState
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Once the member's saved session signs the app's Convex client in, the container's session
 * bookkeeping reports presence, reports the shown screen's path at most once a minute, and
 * records the launch with the device (without a position while the location permission is
 * missing, with the device's position once granted).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class SessionBookkeepingTest {
    @Test
    fun signedInSessionIsRecorded() = runBlocking {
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
        client.loginFromCache()
        assertTrue(client.authState.value is AuthState.Authenticated<*>)

        val heartbeat = launch { AuthStatePoller(container)(this) }
        withTimeout(5_000) { while (deployment.callsTo("presence:heartbeat").isEmpty()) delay(20) }
        heartbeat.cancel()

        // The first screen is reported at once; another screen within the minute waits for it to end.
        val tracker = ScreenViewTracker()
        ScreenPathThrottle(tracker, container, app).run("/profil")
        assertEquals("/profil", tracker.lastPath)
        val next = launch { ScreenPathThrottle(tracker, container, app).run("/discussions") }
        delay(200)
        assertEquals("/profil", tracker.lastPath)
        next.cancel()

        // No location permission: after the minute's wait for it (on virtual time here), the launch
        // is recorded without a position.
        val clock = TestCoroutineScheduler()
        val refresh = CoroutineScope(StandardTestDispatcher(clock)).launch {
            LocationRefresher(container, collectDeviceInfo(app), app).refresh()
        }
        withTimeout(5_000) { while (refresh.isActive) { clock.advanceUntilIdle(); delay(10) } }
        val launch = deployment.callsTo("userProfiles:recordLaunch").single()
        assertEquals(JsonPrimitive("ANDROID"), launch["platform"])
        assertFalse(launch.containsKey("lat"))

        // With the permission, the launch carries the device's position (the host's stand-in).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FusedLocationStandIn.position = Triple(13.5116, 2.1254, 20.0)
        val located = this.launch { LocationRefresher(container, collectDeviceInfo(app), app).refresh() }
        withTimeout(5_000) { while (located.isActive) { shadowOf(Looper.getMainLooper()).idle(); delay(10) } }
        assertEquals(listOf(13.5116, 2.1254), deployment.callsTo("userProfiles:recordLaunch").last().let { listOf(it["lat"], it["lng"]) }.map { it.toString().toDouble() })
    }
}
