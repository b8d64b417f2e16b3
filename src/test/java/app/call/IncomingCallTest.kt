/*
 * Launches MainActivity through a Compose rule against the deployment at the build's Convex URL,
 * then drives an incoming call. IncomingCallService is built and started by hand with a RING
 * intent, and the accept intent it creates is handed to the activity. The test then checks the app
 * container's call state and call controller. The same service instance then receives a DECLINE
 * intent, and the test polls until the decline reaches the deployment.
 */
package app.call

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import app.data.model.CallKind
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.runBlocking
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.MainActivity
import org.ixnoro.app.calls.IncomingCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * An incoming call rung by IncomingCallService; the notification's accept reaches MainActivity,
 * whose shell answers it (the ringing stops, the callee's consent, then the answer with the
 * position); a decline from the notification stops the ringing and tells the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class IncomingCallTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<IxnoroApp>()
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)

    @Test
    fun incomingCallRingsThenIsAnsweredOrDeclined() {
        deployment.reset()
        deployment.setQuery("calls:forThread", "[]")
        deployment.setAnswer("calls:getToken", """{"token":"tok-1","url":"wss://media.test"}""")
        // The extras carry the call id, thread, caller name and kind that the service rings with.
        val ring = Intent(app, IncomingCallService::class.java).setAction("org.ixnoro.app.calls.incoming.RING")
            .putExtra("incoming_call_id", "c9").putExtra("incoming_call_thread", "th9")
            .putExtra("incoming_call_caller", "Kofi").putExtra("incoming_call_kind", "AUDIO")
        val ringing = Robolectric.buildService(IncomingCallService::class.java, ring).create().startCommand(0, 1)
        // The service records the ringing call's id while it rings.
        assertEquals("c9", IncomingCallService.activeCallId)

        // The notification's accept intent: MainActivity publishes the call, the shell answers it.
        val accept = IncomingCallService.createCallIntent(app, "c9", "th9", "Kofi", CallKind.AUDIO, accept = true)
        // handleIncomingCallIntent is called on the UI thread, where the activity's own work runs.
        compose.runOnUiThread { compose.activity.handleIncomingCallIntent(accept, app.container) }
        val shown = app.container.callState.incoming.value!!
        assertEquals(listOf("c9", "th9", "Kofi", true), listOf(shown.callId, shown.threadId, shown.callerName, shown.accept))
        // Advancing the Compose clock lets the shell's effects run. By the checks below, the
        // incoming call has become a consent state and the published call is cleared.
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitForIdle()
        val controller = app.container.callController
        val consent = controller.callState.value as ConsentState
        assertEquals(listOf(CallRole.CALLEE, "c9", "th9"), listOf(consent.role, consent.callId, consent.threadId))
        assertNull(app.container.callState.incoming.value)
        // Drains every started-service intent until none is left, then looks among them for the
        // STOP that ends the ringing.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.any { it.action == "org.ixnoro.app.calls.incoming.STOP" })

        // Answer: the callee accepts the ringing call with its location.
        runBlocking { startCall(consent, controller, 6.1, 1.2, null) }
        assertEquals("""{"callId":"c9","geo":{"lat":6.1,"lng":1.2}}""", deployment.callsTo("calls:accept").single().toString())
        assertEquals("c9", (controller.callState.value as ActiveCallState).callId)

        // Decline from the notification: ringing stops, the server is told.
        ringing.get().onStartCommand(Intent(ring).setAction("org.ixnoro.app.calls.incoming.DECLINE"), 0, 2)
        assertNull(IncomingCallService.activeCallId)
        // The decline reaches the server asynchronously, so the main looper is idled in a loop for
        // up to 5 seconds until the call is recorded.
        val deadline = System.currentTimeMillis() + 5_000
        while (deployment.callsTo("calls:decline").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("c9", deployment.callsTo("calls:decline").single()["callId"].toString().trim('"'))
    }
}
