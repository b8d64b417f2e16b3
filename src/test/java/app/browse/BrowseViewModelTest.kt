/*
 * Builds a BrowseViewModel from repositories that share one ConvexClientWithAuth against an
 * in-process Convex deployment. The test sets that deployment's query answers, mutation answers
 * and raised errors by function name, and asserts on the calls it records. One test follows the
 * deck through loading, a pass, a bookmark toggle that succeeds, one that is refused, and a
 * restart. The other test feeds BrowseUiState.of a hand-built argument array. Main is swapped for
 * an unconfined dispatcher before each test, and restored afterwards along with the view model and
 * scope.
 */
package app.browse

import app.testing.resetMainAfter

import androidx.test.core.app.ApplicationProvider
import app.convex.ConvexRepository2
import app.convex.ConvexRepository3
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.convex.VaultRepository
import app.connection.findPhotoStatus
import app.data.model.DocumentType
import app.data.model.EntitlementDto
import app.data.model.EntitlementLimitsDto
import app.data.model.MyRequestDto
import app.data.model.PublicProfileDto
import app.data.model.RequestStatus
import app.storage.EncryptedFileCache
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** The discover deck through BrowseViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BrowseViewModelTest {
    private val url = "https://browse.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    /**
     * Kept so tearDown can hand the last view model created to resetMainAfter.
     */
    private var vm: BrowseViewModel? = null

    @Before
    fun setUp() {
        deployment.reset()
        // An unconfined Main runs the view model's coroutines at once on the calling thread, so
        // state changes follow the deployment's answers without a looper.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
    }

    private fun viewModel(): BrowseViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        return BrowseViewModel(
            ConvexRepository3(client), ProfileRepository(client, cache), SyncRepository(client, cache),
            ConvexRepository2(client), StatusApi(client), SubscriptionApi(client), VaultRepository(client),
            MutableStateFlow(null),
        ).also { vm = it }
    }

    /**
     * Polls every 20 ms for up to 5 seconds, for state that has no flow to await directly.
     */
    private suspend fun eventually(check: () -> Boolean) = withTimeout(5_000) {
        while (!check()) delay(20)
    }

    @Test
    fun deckLoadsPassesBookmarksAndRestarts(): Unit = runBlocking {
        deployment.setQuery("searchPreferences:mine", "null")
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"me"}""")
        // p4 is marked as already passed, so the deck must drop it.
        deployment.setQuery("deck:myPassedIds", """["p4"]""")
        val vm = viewModel()
        // The page is answered once my own fiche is known, as the deck leaves that one out.
        withTimeout(5_000) { vm.lastError.first { it != null } }
        // Of the five entries, "me" is the own fiche, p2 is limited and p4 was passed. That leaves
        // p1 and p3, in that id order.
        deployment.setQuery(
            "matrimonialProfiles:browse",
            """{"page":[{"_id":"p3","publicAlias":"Coumba"},{"_id":"me"},{"_id":"p1","publicAlias":"Awa"},""" +
                """{"_id":"p2","limited":true},{"_id":"p4"}],"isDone":true,"continueCursor":""}""",
        )
        // Own fiche, limited and already-passed profiles are left out; the rest come sorted by id.
        val state = withTimeout(5_000) { vm.combinedState.first { it.results.isNotEmpty() } }
        assertEquals(listOf("Awa", "Coumba"), state.results.map { it.publicAlias })

        // Passing p1 sends one markPassed call naming it, after which overlapSize is expected to
        // read 1.
        vm.dismissProfile("p1")
        eventually { deployment.callsTo("matches:markPassed").isNotEmpty() }
        assertEquals(listOf(mapOf("targetProfileId" to JsonPrimitive("p1"))), deployment.callsTo("matches:markPassed"))
        eventually { vm.combinedState.value.overlapSize == 1 }

        // A bookmark shows at once; a refused toggle takes it back.
        deployment.setAnswer("deck:toggleBookmark", "true")
        // After the sort, results[1] is p3. The saved set changes before the toggle call lands on
        // the server.
        BrowseAction(vm, state.results[1], 0)()
        eventually { vm.combinedState.value.savedIds == setOf("p3") }
        eventually { deployment.callsTo("deck:toggleBookmark").isNotEmpty() }
        assertEquals(listOf(mapOf("targetProfileId" to JsonPrimitive("p3"))), deployment.callsTo("deck:toggleBookmark"))
        // From here on, toggleBookmark fails with FORBIDDEN, so bookmarking p1 is undone and the
        // saved set returns to only p3.
        deployment.raise("deck:toggleBookmark", "FORBIDDEN", "Non.")
        BrowseAction(vm, state.results[0], 0)()
        eventually { vm.combinedState.value.savedIds == setOf("p3") }

        // A restart empties the deck and reads it again.
        vm.restartDeck()
        // The restart brings overlapSize back to 0, and the two profiles are read again.
        eventually { vm.combinedState.value.overlapSize == 0 }
        eventually { vm.combinedState.value.results.size == 2 }
    }

    @Test
    fun quotasClampAtZeroAndThePhotoRequestIsTheNewest() {
        // BrowseUiState.of takes fifteen positional slots. Any slot not assigned below stays null.
        val args = arrayOfNulls<Any?>(15)
        args[0] = false; args[1] = emptyList<PublicProfileDto>(); args[2] = 0; args[3] = emptySet<String>()
        args[6] = false; args[7] = false; args[8] = false; args[11] = false
        // Consumption of 5.0 is past both 4.0 limits. The assertion below requires the remaining
        // public count to stop at 0 rather than go negative.
        args[4] = EntitlementDto(limits = EntitlementLimitsDto(3, 4.0, 4.0), consumed = 5.0, activeMatchesCount = 1.5)
        // Ordered by the last field, r2 (3.0) is the newest but is an ID document. Of the two
        // photo requests, r3 (2.0) beats r1 (1.0), so r3 is picked despite its UNKNOWN status.
        args[14] = listOf(
            MyRequestDto("r1", DocumentType.PHOTO, RequestStatus.PENDING, 1.0),
            MyRequestDto("r2", DocumentType.ID_DOCUMENT, RequestStatus.PENDING, 3.0),
            MyRequestDto("r3", DocumentType.PHOTO, RequestStatus.UNKNOWN, 2.0),
        )
        val state = BrowseUiState.of(args)
        assertEquals(0, state.publicRemaining)
        assertEquals(2, state.creditsAvailable)
        // Without pricing or rules, requests cost tokens and need no approved photo.
        assertEquals(true, state.requireTokensForMatchRequests)
        assertEquals(false, state.requireApprovedPhotoForMatchRequests)
        assertEquals("r3", state.requests?.requestId)
        // With no request list, there is no photo status.
        assertEquals(null, findPhotoStatus(null))
    }
}
