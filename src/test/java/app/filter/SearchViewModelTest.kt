/*
 * Drives SearchViewModel against an in-process Convex deployment, with query answers set per
 * function name and optionally per exact argument map, then waits on uiState for the expected
 * state. Each view-model test builds its subject through viewModel(), which makes Main unconfined
 * and wires every repository over one ConvexClientWithAuth and one encrypted cache tied to the
 * test scope. The signedIn flow gates loading: it starts Unauthenticated, and a test flips it to
 * Authenticated to let the queries run. tearDown hands the built view model and the scope to
 * resetMainAfter. The last test instead launches MainActivity and drives the Compose UI.
 */
package app.filter

import app.testing.resetMainAfter

import androidx.test.core.app.ApplicationProvider
import app.convex.CatalogRepository
import app.convex.ConvexRepository3
import app.convex.ProfileRepository
import app.convex.SearchPreferencesRepository
import app.data.model.Gender
import app.storage.EncryptedFileCache
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.MainActivity
import org.ixnoro.app.awaitStart
import org.ixnoro.app.signedIn
import org.junit.Rule
import org.robolectric.annotation.Config

/** Search listings with filters through SearchViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class SearchViewModelTest {
    /**
     * The client in viewModel() is built on this same url, so its calls reach the answers set on
     * this deployment.
     */
    private val url = "https://search.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Under a SupervisorJob, one failing child coroutine does not cancel its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    /**
     * Starts unauthenticated so the first test can check that nothing loads before sign-in; tests
     * write to it directly.
     */
    private val signedIn = MutableStateFlow<AuthState<String>>(AuthState.Unauthenticated)
    /**
     * Kept so tearDown can pass it to resetMainAfter; it stays null in a test that never builds a
     * view model.
     */
    private var vm: SearchViewModel? = null

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        // Runs before each test so that answers, errors and calls from an earlier test on this url
        // do not carry over.
        deployment.reset()
        ApplicationProvider.getApplicationContext<IxnoroApp>().awaitStart()
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
    }

    private fun viewModel(): SearchViewModel {
        // With Main unconfined, viewModelScope work runs at once on the calling thread. This must
        // come before construction, because the view model may launch work as soon as it is built.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        // One ConvexRepository3 instance fills two of the constructor's parameters.
        val deck = ConvexRepository3(client)
        return SearchViewModel(deck, SearchPreferencesRepository(client, cache), ProfileRepository(client, cache), deck, CatalogRepository(client), signedIn)
            .also { vm = it }
    }

    @Test
    fun filtersOptionsAndResultsReachTheState(): Unit = runBlocking {
        // The own profile is HOMME, so the listing is expected to force the other gender, FEMME.
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME"}""")
        // Same function, different argument maps: each catalog kind gets its own answer, and each
        // filter field is expected to receive only its own kind.
        deployment.setQuery("catalogItems:listByKind", """[{"_id":"c1","code":"SN","labelFr":"Sénégal"}]""", mapOf("kind" to "RESIDENCE_COUNTRY"))
        deployment.setQuery("catalogItems:listByKind", """[{"_id":"r1","code":"ISLAM","labelFr":"Islam"}]""", mapOf("kind" to "RELIGION"))
        // The filtered search below expects the argument-specific answer, so this answer stands
        // for browse calls made with any other arguments.
        deployment.setQuery("matrimonialProfiles:browse", """{"page":[{"_id":"x","publicAlias":"Autre"}],"isDone":true,"continueCursor":""}""")
        val filters = mapOf("religionIds" to listOf("r1"))
        deployment.setQuery(
            "matrimonialProfiles:browse",
            """{"page":[{"_id":"p1","publicAlias":"Awa"}],"isDone":true,"continueCursor":""}""",
            filters + mapOf("paginationOpts" to mapOf("numItems" to 12.0, "cursor" to null)),
        )
        val vm = viewModel()
        // Nothing loads before sign-in.
        assertEquals(emptyList<Any>(), vm.uiState.value.countries)
        signedIn.value = AuthState.Authenticated("token")
        // The listing shows the other gender; each filter field gets its own options.
        val ready = withTimeout(5_000) { vm.uiState.first { it.ficheLoaded && it.countries.isNotEmpty() && it.religions.isNotEmpty() } }
        assertEquals(Gender.FEMME, ready.forcedGenre)
        assertEquals(listOf("Sénégal", "Islam"), listOf(ready.countries.single().labelFr, ready.religions.single().labelFr))

        vm.search(filters)
        // initialLoaded together with isDone marks the first page as loaded with no further page;
        // isDone comes from the answer's "isDone":true.
        val found = withTimeout(5_000) { vm.uiState.first { it.initialLoaded && it.isDone } }
        assertEquals(listOf("Awa"), found.results.map { it.publicAlias })
        assertEquals(true, found.isDone)

        // A blank city is not counted, so religionIds alone gives 1.
        vm.searchFilters.value = SearchFilters(religionIds = setOf("r1"), city = " ")
        assertEquals(1, vm.searchFilters.value.countActiveFilters())
        vm.resetFilters()
        // Waits for the reset to reach uiState as the default SearchFilters, rather than reading
        // the value immediately.
        assertEquals(0, vm.uiState.first { it.filters == SearchFilters() }.filters.countActiveFilters())
    }

    @Test
    fun aFailedSearchShowsTheServerMessageAndANewSearchClearsIt(): Unit = runBlocking {
        // From here on, every browse call fails with this code and message until the error is
        // cleared.
        deployment.raise("matrimonialProfiles:browse", "INTERNAL", "Recherche indisponible.")
        val vm = viewModel()
        vm.search(emptyMap())
        assertEquals("Recherche indisponible.", withTimeout(5_000) { vm.uiState.first { it.errorMessage != null } }.errorMessage)
        // A failed search leaves initialLoaded false.
        assertEquals(false, vm.uiState.value.initialLoaded)

        // The error is cleared and a new answer is set, so the next search can succeed.
        deployment.clearError("matrimonialProfiles:browse")
        deployment.setQuery("matrimonialProfiles:browse", """{"page":[{"_id":"p2","publicAlias":"Bintou"}],"isDone":true,"continueCursor":""}""")
        vm.search(emptyMap())
        val found = withTimeout(5_000) { vm.uiState.first { it.results.isNotEmpty() } }
        // The successful search also resets errorMessage to null.
        assertEquals(null, found.errorMessage)
        assertEquals(listOf("Bintou"), found.results.map { it.publicAlias })
    }

    @Test
    fun mappedAuthStateWaitsForAnAuthenticatedClient(): Unit = runBlocking {
        val auth = MutableStateFlow<AuthState<String>>(AuthState.AuthLoading)
        // Collected on the test scope so the flow can be fed new values while first() is still
        // waiting.
        val first = scope.async { MappedFlow(auth, 4).first() }
        auth.value = AuthState.Unauthenticated
        // 50 ms lets the collector see Unauthenticated. Still being incomplete afterwards shows
        // that both AuthLoading and Unauthenticated are passed over.
        delay(50)
        assertEquals(false, first.isCompleted)
        auth.value = AuthState.Authenticated("token")
        // first() completes with the Authenticated value itself, whose userInfo is the token.
        assertEquals("token", (withTimeout(5_000) { first.await() } as AuthState.Authenticated<*>).userInfo)
    }

    /**
     * fetchSemanticsNodes returns the matches without asserting, so this can be polled inside
     * waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * From the app's start: the Rechercher tab lists the results (SearchResultsContent), a
     * result's star bookmarks it; a city with no result shows the empty item (ListingContent),
     * whose reset clears the filters and the city field and brings the results back.
     */
    @Test
    fun theSearchTabListsBookmarksAndResets() {
        // The launched activity builds its own client, so answers go to the deployment at the
        // build's Convex URL rather than to the url used above.
        val start = ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME"}""")
            setQuery("matrimonialProfiles:browse", """{"page":[{"_id":"p1","publicAlias":"Awa"}],"isDone":true,"continueCursor":""}""")
            setQuery(
                "matrimonialProfiles:browse", """{"page":[],"isDone":true,"continueCursor":""}""",
                mapOf("city" to "Dakar", "gender" to "FEMME", "paginationOpts" to mapOf("numItems" to 12.0, "cursor" to null)),
            )
            setAnswer("deck:toggleBookmark", "true")
        }
        signedIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.mainClock.advanceTimeBy(9_000)
            compose.waitUntil(10_000) { shown("Rechercher") }
            // onFirst is needed because more than one node may carry this text.
            compose.onAllNodesWithText("Rechercher").onFirst().performClick()
            compose.waitUntil(10_000) { shown("\u2606") }
            compose.onNodeWithText("\u2606").performClick()
            // Waits for both the UI change and the recorded mutation, because the call completes
            // asynchronously.
            compose.waitUntil(10_000) { shown("\u2605") && start.callsTo("deck:toggleBookmark").isNotEmpty() }
            // Recorded arguments come back as a map of JSON values, so the id is compared as a
            // JsonPrimitive.
            assertEquals(listOf(mapOf("targetProfileId" to JsonPrimitive("p1"))), start.callsTo("deck:toggleBookmark"))

            compose.onNodeWithText("Filtres de recherche").performClick()
            compose.onNodeWithText("Ville").performTextInput("Dakar")
            // The panel folds, so the listing's empty item comes into view.
            compose.onNodeWithText("Filtres de recherche", substring = true).performClick()
            compose.waitUntil(10_000) { shown("Aucune fiche ne correspond") }
            // performScrollTo brings the button into view within the list before clicking it.
            compose.onNodeWithText("R\u00e9initialiser les filtres").performScrollTo().performClick()
            compose.waitUntil(10_000) { shown("\u2605") }
            compose.onNodeWithText("Filtres de recherche", substring = true).performClick()
            compose.waitUntil(5_000) { shown("Ville") }
            // With the results back and the panel reopened, the absence of the typed city shows
            // that the field was cleared.
            assertEquals(false, shown("Dakar"))
        }
    }
}
