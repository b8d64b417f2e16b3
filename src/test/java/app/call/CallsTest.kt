/*
 * Places an outgoing video call through CallController. Its Convex calls go to an in-process
 * deployment, and a second LiveKit participant created inside the test joins its media room. The
 * controller's call state moves from consent to active, and the controller starts
 * CallForegroundService, whose companion holds the call and local-track state the screen reads.
 * The test runs the main looper by hand through Robolectric's shadow, so queued work finishes
 * before each check.
 */
package app.call

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.convex.CallApi
import app.data.model.CallKind
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import io.livekit.android.LiveKit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.calls.CallForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.testing.NoSignIn
import org.robolectric.annotation.Config

/**
 * A call placed through CallController against the Convex deployment stand-in, its media on
 * the LiveKit stand-in: connect, mute and camera both ways, hang up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class CallsTest {
    private val url = "https://calls.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val app get() = ApplicationProvider.getApplicationContext<IxnoroApp>()
    /**
     * Lazy, so the controller is built on first use inside a test, after reset has prepared the
     * deployment.
     */
    private val controller by lazy {
        CallController(app, MainScope(), CallApi(ConvexClientWithAuth(url, noSignIn)), MutableStateFlow(AuthState.Unauthenticated))
    }

    @Before
    fun reset() {
        deployment.reset()
        // Every test shares these two answers: an empty call list for the thread and a fixed
        // token.
        deployment.setQuery("calls:forThread", "[]")
        deployment.setAnswer("calls:getToken", """{"token":"tok-1","url":"wss://media.test"}""")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun outgoingVideoCallConnectsTogglesAndHangsUp() = runBlocking {
        deployment.setAnswer("calls:start", """{"callId":"c1"}""")
        val consent = ConsentState(CallRole.CALLER, CallKind.VIDEO, "Awa", "th1", matchId = "m1")
        controller.callState.value = consent

        // The caller's position goes into calls:start as geo with lat, lng and accuracy, next to
        // the match id and kind.
        startCall(consent, controller, 5.3, -4.0, 12.0)

        assertEquals("""{"matchId":"m1","kind":"VIDEO","geo":{"lat":5.3,"lng":-4.0,"accuracy":12.0}}""", deployment.callsTo("calls:start").single().toString())
        assertEquals("c1", (controller.callState.value as ActiveCallState).callId)
        // The callId comes back as a JSON string, so its quotes are trimmed before comparing.
        assertEquals("c1", deployment.callsTo("calls:getToken").single()["callId"].toString().trim('"'))
        // The test takes the START intent the controller queued, then uses it to build and start
        // the service by hand.
        val start = shadowOf(app).nextStartedService
        assertEquals("org.ixnoro.app.calls.START", start.action)
        val service = Robolectric.buildService(CallForegroundService::class.java, start).create().startCommand(0, 1).get()
        // The other side joins the same media room.
        val peer = LiveKit.create(app)
        peer.connect("wss://media.test", "tok-2")
        idle()
        assertTrue(service.room!!.localParticipant.isMicrophoneEnabled)
        assertTrue(CallForegroundService.callStateStore.value.remoteConnected)
        assertTrue(CallForegroundService.localTrackStore.value != null)
        // Connected (the screen's timer), no longer "Connexion…".
        assertEquals(listOf(false, true), CallForegroundService.callStateStore.value.let { listOf(it.connecting, it.connected) })

        // Mute and camera toggle both ways: each tap flips what the screen's buttons read.
        microphoneToggle(service, !CallForegroundService.callStateStore.value.micEnabled)
        cameraToggle(!CallForegroundService.callStateStore.value.cameraEnabled, service)
        assertFalse(service.room!!.localParticipant.isMicrophoneEnabled)
        // With the camera off, the local track store is empty.
        assertNull(CallForegroundService.localTrackStore.value)
        microphoneToggle(service, !CallForegroundService.callStateStore.value.micEnabled)
        cameraToggle(!CallForegroundService.callStateStore.value.cameraEnabled, service)
        assertTrue(service.room!!.localParticipant.isMicrophoneEnabled)
        assertTrue(CallForegroundService.localTrackStore.value != null)

        controller.hangUp()
        idle()
        assertEquals(IdleCallState, controller.callState.value)
        // Gives the asynchronous end call time to reach the deployment.
        Thread.sleep(500)
        assertEquals(1, deployment.callsTo("calls:end").size)
        // The connected call is ended, not cancelled.
        assertTrue(deployment.callsTo("calls:cancel").isEmpty())
    }
}
