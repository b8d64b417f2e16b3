/*
 * Drives MatchRequestsViewModel against a Convex deployment simulated in process at a fixed URL.
 * Each test seeds query results, canned answers or raised errors on the deployment and builds a
 * fresh view model over a client for that URL. It then waits on the view model's state flow or
 * reads back the arguments the deployment recorded for each function. setUp clears the deployment
 * and makes Main unconfined before any view model exists, and tearDown hands the last built view
 * model and the shared scope to resetMainAfter.
 */
package app.connection2

import app.testing.resetMainAfter

import androidx.test.core.app.ApplicationProvider
import app.convex.ProfileRepository
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.storage.EncryptedFileCache
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The requests inbox and outbox through MatchRequestsViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MatchRequestsViewModelTest {
    private val url = "https://requests.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Shared by every EncryptedFileCache built in viewModel(). SupervisorJob keeps one failing
     * child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    /**
     * Set by viewModel() so tearDown can reach the instance a test built. It stays null in a test
     * that builds none, and a second call would overwrite it.
     */
    private var vm: MatchRequestsViewModel? = null

    @get:Rule
    val compose = createComposeRule()

    @Before
    fun setUp() {
        // Clears what earlier tests seeded and recorded, so callsTo lists only this test's calls
        // and the exact-list assertions hold.
        deployment.reset()
        // With an unconfined Main, view-model coroutines run on the calling thread until they
        // first suspend, so no test dispatcher has to be advanced.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
    }

    /**
     * Wires the view model with one client and one cache shared by all its repositories, and an
     * auth state flow fixed at Authenticated.
     */
    private fun viewModel(): MatchRequestsViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        return MatchRequestsViewModel(
            MatchRequestRepository(client), SyncRepository(client, cache), SubscriptionApi(client), ProfileRepository(client, cache),
            MutableStateFlow(AuthState.Authenticated("token")),
        ).also { vm = it }
    }

    /**
     * Builds the expected recorded-call list as one argument map per id, each holding only
     * requestId; for example ids("r1") gives [{requestId: "r1"}].
     */
    private fun ids(vararg id: String) = id.map { mapOf("requestId" to JsonPrimitive(it)) }

    @Test
    fun inboxAndOutboxActionsReachTheServer(): Unit = runBlocking {
        // r2 has no counterpart, so the mapNotNull over publicAlias below yields one alias for two
        // received requests.
        deployment.setQuery("matchRequests:mineReceived", """[{"_id":"r1","status":"PENDING","counterpart":{"_id":"p1","publicAlias":"Awa"}},{"_id":"r2","status":"PENDING"}]""")
        deployment.setQuery("matchRequests:mineSent", """[{"_id":"s1","status":"PENDING","counterpart":{"_id":"p3","publicAlias":"Coumba"}}]""")
        val vm = viewModel()
        // Waits for both flags because a state may be emitted while only one of the two feeds has
        // delivered.
        val loaded = withTimeout(5_000) { vm.state.first { it.receivedLoaded && it.sentLoaded } }
        assertEquals(listOf("Awa"), loaded.received.mapNotNull { it.counterpart?.publicAlias })
        assertEquals(listOf("s1"), loaded.sent.map { it.id })

        // Accepting opens the discussion the server gives back, once.
        deployment.setAnswer("matchRequests:accept", """{"matchId":"m1","threadId":"t1"}""")
        vm.accept("r1")
        assertEquals("t1", withTimeout(5_000) { vm.state.first { it.acceptedThreadId != null } }.acceptedThreadId)
        // The next line reads the state with no wait, so the accepted thread id must already be
        // null when onDiscussionOpened returns.
        vm.onDiscussionOpened()
        assertEquals(null, vm.state.value.acceptedThreadId)

        // These three actions are not awaited here; the loop below polls every 20 ms, up to five
        // seconds, until each function has at least one recorded call.
        vm.decline("r2")
        vm.cancel("s1")
        vm.sponsor("s1")
        withTimeout(5_000) {
            while (listOf("decline", "cancel", "sponsorAcceptance").any { deployment.callsTo("matchRequests:$it").isEmpty() }) delay(20)
        }
        // Exact one-element lists show that each action reached the server once, with only its
        // request id as argument.
        assertEquals(ids("r1"), deployment.callsTo("matchRequests:accept"))
        assertEquals(ids("r2"), deployment.callsTo("matchRequests:decline"))
        assertEquals(ids("s1"), deployment.callsTo("matchRequests:cancel"))
        assertEquals(ids("s1"), deployment.callsTo("matchRequests:sponsorAcceptance"))
    }

    @Test
    fun aRefusedAcceptIsAQuotaIssueOnlyForTheQuotaCode(): Unit = runBlocking {
        val vm = viewModel()
        // The third ActionError field is true only for the QUOTA_EXHAUSTED code, while the
        // server's message is passed through unchanged.
        deployment.raise("matchRequests:accept", "QUOTA_EXHAUSTED", "Plus de mises en relation ce mois-ci.")
        vm.accept("r1")
        val quota = withTimeout(5_000) { vm.state.first { it.actionError != null } }.actionError!!
        assertEquals(ActionError("r1", "Plus de mises en relation ce mois-ci.", true), quota)

        deployment.raise("matchRequests:decline", "FORBIDDEN", "Demande introuvable.")
        vm.decline("r2")
        // Waits on requestId r2 rather than on any error, because the earlier r1 error is still in
        // state until the decline result replaces it.
        val other = withTimeout(5_000) { vm.state.first { it.actionError?.requestId == "r2" } }
        assertEquals(ActionError("r2", "Demande introuvable.", false), other.actionError)
        // After a failed action the busy marker is cleared back to null.
        assertEquals(null, other.busyRequestId)
    }

    /** The Demandes tab: a refused decline shows its message on its card; a sent request is sponsored from its card. */
    @Test
    fun theTabShowsARefusalAndSponsorsASentRequest() {
        // Only one received request is seeded, so the first "Refuser" node belongs to its card.
        deployment.setQuery("matchRequests:mineReceived", """[{"_id":"r2","status":"PENDING","counterpart":{"_id":"p1","publicAlias":"Awa"}}]""")
        deployment.setQuery("matchRequests:mineSent", """[{"_id":"s1","status":"PENDING","counterpart":{"_id":"p3","publicAlias":"Coumba"}}]""")
        deployment.raise("matchRequests:decline", "NOT_FOUND", "Demande introuvable.")
        deployment.setAnswer("matchRequests:sponsorAcceptance", "null")
        val vm = viewModel()
        // The screen's other parameters are no-op callbacks and fixed numbers; only vm decides
        // which requests are shown.
        compose.setContent { requestsScreen(vm, {}, {}, {}, 3, {}, 0, {}) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Awa").fetchSemanticsNodes().isNotEmpty() }

        // The first click brings up another "Refuser" node, and the test then clicks the last of
        // them.
        compose.onNodeWithText("Refuser").performScrollTo().performClick()
        compose.onAllNodesWithText("Refuser").onLast().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Demande introuvable.").fetchSemanticsNodes().isNotEmpty() }

        // performScrollTo brings each node into view before the click, so the tab and the sent
        // card can be reached even off screen.
        compose.onNodeWithText("Envoy\u00e9es").performScrollTo().performClick()
        compose.onNodeWithText("Offrir le token d'acceptation").performScrollTo().performClick()
        compose.waitUntil(5_000) { deployment.callsTo("matchRequests:sponsorAcceptance").isNotEmpty() }
        assertEquals(ids("s1"), deployment.callsTo("matchRequests:sponsorAcceptance"))
    }
}
