/*
 * Renders the thread list screen over a ThreadListViewModel that reads messageThreads:myThreads
 * through OfflineThreadRepository, with the auth flow fixed at Authenticated. The encrypted cache
 * runs on its own job and is emptied first, so only the answer set here can appear. Tapping a row
 * passes that thread's id to the open callback, which records it. The finally block cancels both
 * the view model's scope and the cache's job, because nothing else in the test clears them.
 */
package app.inbox

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import app.convex.OfflineThreadRepository
import app.storage.EncryptedFileCache
import app.testing.NoSignIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threads.ThreadListViewModel

/** Through the Messages tab: the threads are listed by counterpart and a tap opens that thread's id. */
@RunWith(RobolectricTestRunner::class)
class ThreadListScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://inbox.convex.test"
    private val deployment = ConvexDeployment.at(url)

    @Test
    fun tappingAThreadOpensItsId() {
        // Installed before any encrypted cache is created.
        AndroidKeyStoreStandIn.install()
        deployment.reset()
        // The second thread has no preview but an unreadCount of 2; the first has a preview.
        deployment.setQuery(
            "messageThreads:myThreads",
            """[{"_id":"t1","lastMessagePreview":"Bonjour","counterpart":{"_id":"p1","publicAlias":"Aminata"}},""" +
                """{"_id":"t2","unreadCount":2,"counterpart":{"_id":"p2","publicAlias":"Fatou"}}]""",
        )
        val job = SupervisorJob()
        // IO work for the cache runs under its own job, so the finally block can cancel it.
        val cache = EncryptedFileCache(RuntimeEnvironment.getApplication(), CoroutineScope(job + Dispatchers.IO))
        // Removes data saved by earlier tests, so the list reflects only this answer.
        cache.clearOfflineCache()
        val vm = ThreadListViewModel(
            OfflineThreadRepository(ConvexClientWithAuth(url, NoSignIn), cache),
            MutableStateFlow<AuthState<*>>(AuthState.Authenticated("token")),
        )
        val opened = mutableListOf<String>()
        try {
            // The open callback collects the ids it receives.
            compose.setContent { ThreadScreens.threadListScreen(vm, { opened += it }, 3, {}, 1, {}) }
            // The second counterpart's row appearing means the list has loaded.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Fatou").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Bonjour").assertExists()
            compose.onNodeWithText("Fatou").performClick()
            // The tap yields the thread's _id, not the counterpart's id.
            assertEquals(listOf("t2"), opened)
        } finally {
            // No ViewModelStore owns this view model, so its scope has to be cancelled by hand.
            vm.viewModelScope.cancel()
            job.cancel()
        }
    }
}
