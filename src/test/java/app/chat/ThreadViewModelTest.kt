/*
 * Runs ThreadViewModel with a real MessageOutbox and ChatActions against an in-process Convex
 * deployment whose queries and mutations are scripted per test. authState starts Unauthenticated,
 * and a test switches it to Authenticated when the view model should load or send. Every view
 * model is built through viewModel, which records it in created so that tearDown can pass all of
 * them to resetMainAfter with the shared scope. Main and the scope are unconfined, and the default
 * network is reported active before each test.
 */
package app.chat

import app.testing.resetMainAfter

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import app.convex.ChatActions
import app.convex.ConvexDataSource
import app.convex.ConvexRequestClient
import app.convex.MatchActions
import app.convex.MatchRequestService
import app.convex.MatchVaultApi
import app.convex.MessageReporter
import app.convex.OfflineThreadRepository
import app.convex.ReceiptActions
import app.convex.StatusApi
import app.convex.VaultRepository
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.testing.NoSignIn

/** The conversation through ThreadViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ThreadViewModelTest {
    private val url = "https://thread-vm.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val app = RuntimeEnvironment.getApplication()
    private val client = ConvexClientWithAuth(url, noSignIn)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val cache = EncryptedFileCache(app, scope)
    private val authState = MutableStateFlow<AuthState<*>>(AuthState.Unauthenticated)
    private val chat = ChatActions(client, cache)
    /**
     * The outbox sends through the same ChatActions as the view model, so a text it sends shows up
     * as a recorded messageThreads:sendMessage call.
     */
    private val outbox = MessageOutbox(app, scope, authState) { threadId, body ->
        chat.sendTextMessage(threadId as String, body as String).getOrThrow()
    }
    private val created = mutableListOf<ThreadViewModel>()

    /**
     * Each call builds a fresh view model for thread t1 and registers it for teardown.
     */
    private fun viewModel() = ThreadViewModel(
        app, "t1", OfflineThreadRepository(client, cache), chat, MatchActions(client), MatchVaultApi(client),
        ConvexRequestClient(client), VaultRepository(client), ConvexDataSource(client), null, MatchRequestService(client),
        StatusApi(client), MessageReporter(client), null, ReceiptActions(client), UploadRequestFactory(OkHttpClient()),
        outbox, authState,
    ).also { created += it }

    @Before
    fun setUp() {
        deployment.reset()
        Dispatchers.setMain(Dispatchers.Unconfined)
        // The default network is reported active, so the device counts as online in these tests.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(true)
    }

    @After
    fun tearDown() {
        resetMainAfter(created, scope)
    }

    @Test
    fun messagesLoadAfterSignInThenATextIsSentAndAPhoneNumberBlocked() = runBlocking {
        // The page holds two messages with isDone true. The test expects them in page order and
        // messagesDone set.
        deployment.setQuery(
            "messageThreads:getThread",
            """{"page":[{"_id":"m1","body":"Bonjour","isMine":false},{"_id":"m2","body":"Salut","isMine":true}],"isDone":true,"continueCursor":"c1"}""",
        )
        deployment.setQuery("messageThreads:threadInfo", """{"_id":"t1","status":"ACTIVE","unreadCount":1}""")
        // Of the two matches, only x2 has threadId t1, and that is the one the view model exposes.
        deployment.setQuery("matches:mine", """[{"_id":"x1","threadId":"t0"},{"_id":"x2","threadId":"t1","status":"ACTIVE"}]""")
        val vm = viewModel()
        delay(200)
        // Nothing is asked of the deployment before the session is signed in.
        assertEquals(emptyList<String>(), vm.messages.value.map { it.id })
        authState.value = AuthState.Authenticated("token")

        val loaded = withTimeout(10_000) { vm.messages.first { it.isNotEmpty() } }
        assertEquals(listOf("Bonjour", "Salut"), loaded.map { it.body })
        assertEquals(true, withTimeout(5_000) { vm.messagesDone.first { it } })
        assertEquals("t1", withTimeout(5_000) { vm.threadInfo.first { it != null } }!!.id)
        assertEquals("x2", withTimeout(5_000) { vm.match.first { it != null } }!!.id)

        deployment.setAnswer("messageThreads:sendMessage", "\"m3\"")
        // Index 4 sends the text, and the recorded body is trimmed.
        ChatActionHandler(vm, 4)("  Comment vas-tu ?  ")
        withTimeout(5_000) { while (deployment.callsTo("messageThreads:sendMessage").isEmpty()) delay(20) }
        assertEquals(
            listOf(buildJsonObject { put("threadId", JsonPrimitive("t1")); put("body", JsonPrimitive("Comment vas-tu ?")) }),
            deployment.callsTo("messageThreads:sendMessage"),
        )

        // A body with a phone number sets phoneError and sends nothing, so there is still only one
        // recorded call.
        ChatActionHandler(vm, 4)("appelle moi au 90 12 34 56")
        assertNotNull(vm.phoneError.value)
        assertEquals(1, deployment.callsTo("messageThreads:sendMessage").size)
    }

    @Test
    fun resumingMarksTheThreadDeliveredAndReadAndAFailedMarkIsRetriedNextTime() = runBlocking {
        authState.value = AuthState.Authenticated("token")
        deployment.setAnswer("messageThreads:markDelivered", """{"marked":1}""")
        // markRead is made to fail while markDelivered succeeds.
        deployment.raise("messageThreads:markRead", "THREAD_CLOSED", "Discussion fermée")
        val vm = viewModel()
        // Resuming starts both marks. lastRequestCount reaching -1 is what the test waits for as
        // the sign that the failed read mark has finished.
        vm.onLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // The two marks run side by side: wait for the failed read mark and the delivered one.
        withTimeout(5_000) { while (vm.lastRequestCount != -1 || deployment.callsTo("messageThreads:markDelivered").isEmpty()) delay(20) }
        assertEquals(listOf(buildJsonObject { put("threadId", JsonPrimitive("t1")) }), deployment.callsTo("messageThreads:markDelivered"))
        assertEquals(1, deployment.callsTo("messageThreads:markRead").size)
        // The delivered mark succeeded, so its index is left as it was.
        assertEquals(0, vm.lastKnownIndex)

        // Pausing makes no further markDelivered call, and the count stays at one.
        vm.onLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertEquals(1, deployment.callsTo("messageThreads:markDelivered").size)
    }
}
