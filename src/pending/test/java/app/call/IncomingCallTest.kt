package app.call

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.convex.CallApi
import app.data.model.CallKind
import dev.convex.android.AuthProvider
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import io.livekit.android.LiveKit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.MainActivity
import org.ixnoro.app.calls.CallForegroundService
import org.ixnoro.app.calls.IncomingCallService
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

/**
 * K2 (waits for MainActivity, which waits for the shell's ContentScreen): an incoming call rung by
 * IncomingCallService, shown by MainActivity, declined or answered.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val url = "https://calls.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = object : AuthProvider<String> {
        override suspend fun login(context: Context, onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?) = Result.failure<String>(IllegalStateException())
        override suspend fun logout(context: Context) = Result.success<Void?>(null)
        override fun extractIdToken(authResult: String) = authResult
    }
    private val app get() = ApplicationProvider.getApplicationContext<IxnoroApp>()
    private val controller by lazy {
        CallController(app, MainScope(), CallApi(ConvexClientWithAuth(url, noSignIn)), MutableStateFlow(AuthState.Unauthenticated))
    }

    @Before
    fun reset() {
        deployment.reset()
        deployment.setQuery("calls:forThread", "[]")
        deployment.setAnswer("calls:getToken", """{"token":"tok-1","url":"wss://media.test"}""")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun incomingCallRingsThenIsDeclinedOrAnswered() = runBlocking {
        val ring = Intent(app, IncomingCallService::class.java).setAction("org.ixnoro.app.calls.incoming.RING")
            .putExtra("incoming_call_id", "c9").putExtra("incoming_call_thread", "th9")
            .putExtra("incoming_call_caller", "Kofi").putExtra("incoming_call_kind", "AUDIO")
        val ringing = Robolectric.buildService(IncomingCallService::class.java, ring).create().startCommand(0, 1)
        assertEquals("c9", IncomingCallService.activeCallId)

        // The notification's accept intent opens MainActivity, which publishes the prompt.
        val accept = IncomingCallService.createCallIntent(app, "c9", "th9", "Kofi", CallKind.AUDIO, accept = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, accept).setup().get()
        val shown = app.container.callState.incoming.value!!
        assertEquals(listOf("c9", "th9", "Kofi", true), listOf(shown.callId, shown.threadId, shown.callerName, shown.accept))
        assertTrue(!activity.isFinishing)

        // Answer: the callee accepts the ringing call with its location.
        controller.openCall("c9", "th9", CallKind.AUDIO, "Kofi")
        startCall(controller.callState.value as ConsentState, controller, 6.1, 1.2, null)
        assertEquals("""{"callId":"c9","geo":{"lat":6.1,"lng":1.2}}""", deployment.callsTo("calls:accept").single().toString())
        assertEquals("c9", (controller.callState.value as ActiveCallState).callId)

        // Decline from the notification: ringing stops, the app's deployment is told.
        val appDeployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)
        ringing.get().onStartCommand(Intent(ring).setAction("org.ixnoro.app.calls.incoming.DECLINE"), 0, 2)
        assertNull(IncomingCallService.activeCallId)
        idle()
        Thread.sleep(500)
        assertEquals("c9", appDeployment.callsTo("calls:decline").single()["callId"].toString().trim('"'))
    }
}
