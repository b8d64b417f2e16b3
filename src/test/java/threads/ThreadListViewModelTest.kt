/*
 * Tests ThreadListViewModel against the in-process Convex deployment and a real EncryptedFileCache
 * under Robolectric. Each test sets the answer or error for messageThreads:myThreads, changes the
 * shared authState flow, then waits up to ten seconds for a matching UiState. The first test then
 * restarts while signed out, so the list must come back from storage.
 */
package threads

import app.testing.resetMainAfter

import app.convex.OfflineThreadRepository
import app.data.model.ThreadSummaryDto
import app.storage.EncryptedFileCache
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.testing.NoSignIn

/** The thread list through ThreadListViewModel: offline cache first, then the live list. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ThreadListViewModelTest {
    private val url = "https://threads.convex.test"
    /**
     * The same object the client in viewModel connects to, because ConvexDeployment.at keeps one
     * deployment per URL, so setQuery and raise here reach that client.
     */
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val app = RuntimeEnvironment.getApplication()
    private val job = SupervisorJob()
    /**
     * One flow shared by every view model a test makes; tests drive sign-in by setting it rather
     * than through the client.
     */
    private val authState = MutableStateFlow<AuthState<*>>(AuthState.Unauthenticated)
    private val created = mutableListOf<ThreadListViewModel>()

    private fun viewModel(cache: EncryptedFileCache) =
        ThreadListViewModel(OfflineThreadRepository(ConvexClientWithAuth(url, noSignIn), cache), authState).also { created += it }

    private fun ThreadListViewModel.state() = uiState.map { it as UiState }

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // Deployments live in a process-wide map, so values, errors and subscriptions left by an
        // earlier test must be cleared.
        deployment.reset()
        // Coroutines sent to Main run at once on the calling thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(created, CoroutineScope(job))
    }

    @Test
    fun liveThreadsAreKeptOfflineAndShownFirstAtTheNextStart() = runBlocking {
        val cache = EncryptedFileCache(app, CoroutineScope(job + Dispatchers.IO))
        cache.clearOfflineCache()
        // With no arguments given, this value answers the query whatever arguments the repository
        // sends.
        deployment.setQuery("messageThreads:myThreads", """[{"_id":"t1","lastMessagePreview":"Bonjour"},{"_id":"t2"}]""")
        val first = viewModel(cache)
        assertEquals(false, (first.uiState.value as UiState).loaded)
        authState.value = AuthState.Authenticated("token")
        val live = withTimeout(10_000) { first.state().first { it.threads.isNotEmpty() } }
        assertEquals(listOf("t1", "t2"), live.threads.map { (it as ThreadSummaryDto).id })
        // Written out before a second cache over the same app is made, so the restart can read the
        // list.
        cache.flush()

        // Signed out, the next start shows the kept list without asking the server.
        authState.value = AuthState.Unauthenticated
        // A new cache, so the list can only come from storage, not from the first cache's memory.
        val restarted = viewModel(EncryptedFileCache(app, CoroutineScope(job + Dispatchers.IO)))
        val cached = withTimeout(10_000) { restarted.state().first { it.loaded } }
        assertEquals("Bonjour", (cached.threads.first() as ThreadSummaryDto).lastMessagePreview)
    }

    @Test
    fun aFailedFirstLoadShowsTheError() = runBlocking {
        val cache = EncryptedFileCache(app, CoroutineScope(job + Dispatchers.IO))
        // Starts with nothing kept offline, so a cached list can't hide the failure.
        cache.clearOfflineCache()
        deployment.raise("messageThreads:myThreads", "INTERNAL", "Erreur")
        // Signed in before the view model exists; a StateFlow hands its current value to a new
        // collector, so loading starts at once.
        authState.value = AuthState.Authenticated("token")
        val vm = viewModel(cache)
        val failed = withTimeout(10_000) { vm.state().first { it.loadError != null } }
        // The view model's own text, not the server's message "Erreur".
        assertEquals("Le chargement des discussions a échoué. Vérifiez votre connexion.", failed.loadError)
        assertEquals(false, failed.loaded)
    }
}
