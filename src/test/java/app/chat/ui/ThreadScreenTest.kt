package app.chat.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import app.chat.MessageOutbox
import app.chat.ThreadViewModel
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
import app.testing.NoSignIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** C2 through the conversation screen: the thread's messages show, and a typed text reaches the send mutation. */
@RunWith(RobolectricTestRunner::class)
class ThreadScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://thread-screen.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private var vm: ThreadViewModel? = null

    @After
    fun tearDown() {
        vm?.viewModelScope?.cancel()
        scope.cancel()
    }

    @Test
    fun messagesShowAndATypedTextIsSent() {
        deployment.reset()
        deployment.setQuery(
            "messageThreads:getThread",
            """{"page":[{"_id":"m1","body":"Bonjour","isMine":false}],"isDone":true,"continueCursor":"c1"}""",
        )
        deployment.setQuery("messageThreads:threadInfo", """{"_id":"t1","status":"ACTIVE","counterpart":{"_id":"p2","publicAlias":"Awa"}}""")
        deployment.setAnswer("messageThreads:sendMessage", "\"m2\"")
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(true)
        val client = ConvexClientWithAuth(url, NoSignIn)
        val cache = EncryptedFileCache(app, MainScope())
        val chat = ChatActions(client, cache)
        val authState = MutableStateFlow<AuthState<*>>(AuthState.Authenticated("token"))
        val outbox = MessageOutbox(app, scope, authState) { threadId, body ->
            chat.sendTextMessage(threadId as String, body as String).getOrThrow()
        }
        val viewModel = ThreadViewModel(
            app, "t1", OfflineThreadRepository(client, cache), chat, MatchActions(client), MatchVaultApi(client),
            ConvexRequestClient(client), VaultRepository(client), ConvexDataSource(client), null, MatchRequestService(client),
            StatusApi(client), MessageReporter(client), null, ReceiptActions(client), UploadRequestFactory(OkHttpClient()),
            outbox, authState,
        ).also { vm = it }

        compose.setContent { ThreadScreen(viewModel, {}, { _, _, _, _ -> }, null) }
        compose.waitUntil(10_000) {
            // The session's waits run on the main looper, whose clock moves only when told to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            viewModel.messages.value.isNotEmpty() && viewModel.threadInfo.value != null
        }
        compose.onNodeWithText("Bonjour").assertExists()
        compose.onNodeWithText("Awa").assertExists()

        compose.onNodeWithTag("composer").performTextInput("Comment vas-tu ?")
        compose.onNodeWithContentDescription("Envoyer").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("messageThreads:sendMessage").isNotEmpty() }
        assertEquals(
            listOf(buildJsonObject { put("threadId", JsonPrimitive("t1")); put("body", JsonPrimitive("Comment vas-tu ?")) }),
            deployment.callsTo("messageThreads:sendMessage"),
        )
    }
}
