/*
 * Drives MessageOutbox under Robolectric against an in-process Convex deployment. A text sent
 * while offline or signed out is held in the outbox's threads map, keyed by thread id, and is sent
 * later through ChatActions.sendTextMessage. The outbox's scope uses Dispatchers.Unconfined, so
 * work it launches begins at once in the calling thread. Each test starts from a reset deployment,
 * and the recorded messageThreads:sendMessage calls show what reached the server.
 */
package app.chat

import android.content.Context
import android.net.ConnectivityManager
import app.convex.ChatActions
import app.storage.EncryptedFileCache
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.testing.NoSignIn

/** The offline outbox queues texts and resends them as messageThreads:sendMessage. */
@RunWith(RobolectricTestRunner::class)
class MessageOutboxTest {
    private val url = "https://outbox.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val app = RuntimeEnvironment.getApplication()
    private val chat = ChatActions(ConvexClientWithAuth(url, noSignIn), EncryptedFileCache(app, MainScope()))
    private val authState = MutableStateFlow<AuthState<*>>(AuthState.Authenticated("token"))
    // The container's sender: sendTextMessage, its failure rethrown.
    private val outbox = MessageOutbox(app, CoroutineScope(SupervisorJob() + Dispatchers.Unconfined), authState) { threadId, body ->
        chat.sendTextMessage(threadId as String, body as String).getOrThrow()
    }

    /**
     * Robolectric's shadow ConnectivityManager reports the default network as active or not, which
     * stands for the device going online or offline.
     */
    private fun online(on: Boolean) =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(on)

    /**
     * Builds the argument object expected in a recorded sendMessage call, with only threadId and
     * body.
     */
    private fun sent(threadId: String, body: String) = buildJsonObject {
        put("threadId", JsonPrimitive(threadId))
        put("body", JsonPrimitive(body))
    }

    @Before
    fun reset() = deployment.reset()

    @Test
    fun offlineTextIsQueuedThenResentWhenTheNetworkComesBack() = runBlocking {
        online(false)
        // While offline the text is only queued: it appears under t1 and no call is recorded.
        outbox.sendMessage("t1", "Bonjour")
        assertEquals(listOf("Bonjour"), outbox.threads.value["t1"]?.map { it.body })
        assertEquals(emptyList<Any>(), deployment.callsTo("messageThreads:sendMessage"))

        online(true)
        deployment.setAnswer("messageThreads:sendMessage", "\"m1\"")
        // The network callback is called by hand with the now-active network, in place of the
        // system calling it, and this starts the resend.
        OutboxNetworkCallback(outbox).onAvailable(app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!)
        // The map empties only after the queued entry is sent and removed. The 5-second timeout
        // fails the test instead of letting it hang.
        withTimeout(5_000) { outbox.threads.first { it.isEmpty() } }
        assertEquals(listOf(sent("t1", "Bonjour")), deployment.callsTo("messageThreads:sendMessage"))
    }

    @Test
    fun signedOutKeepsTheQueueAndARejectedMessageIsDropped() = runBlocking {
        authState.value = AuthState.Unauthenticated
        // Signed out, the message stays queued and nothing goes to the server.
        outbox.sendMessage("t1", "Salut")
        assertEquals(1, outbox.threads.value["t1"]?.size)
        assertEquals(emptyList<Any>(), deployment.callsTo("messageThreads:sendMessage"))

        authState.value = AuthState.Authenticated("token")
        // The server rejects the send with THREAD_CLOSED. After sendPendingMessages, the call is
        // recorded once and the map is empty, so a rejected message is dropped rather than kept
        // for another retry.
        deployment.raise("messageThreads:sendMessage", "THREAD_CLOSED", "Discussion fermée")
        outbox.sendPendingMessages()
        assertEquals(listOf(sent("t1", "Salut")), deployment.callsTo("messageThreads:sendMessage"))
        assertEquals(emptyMap<String, Any>(), outbox.threads.value)
    }
}
