/*
 * Drives DeckViewModel over ConvexRepository3 and the in-process deployment, with a signedIn flow
 * that the test flips to start loading. Each view model built is added to created, so tearDown can
 * pass them all to resetMainAfter. One test covers load then toggle; the other covers a failed
 * load and a failed toggle.
 */
package app.deck

import app.testing.resetMainAfter

import app.convex.ConvexRepository3
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import app.testing.NoSignIn

/** The favourites list through DeckViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
class DeckViewModelTest {
    private val url = "https://deck.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    /**
     * Starts false, so the first assertion sees nothing loaded until the test sets it to true;
     * JUnit builds a new instance for each test, so each test starts false.
     */
    private val signedIn = MutableStateFlow(false)

    @Before
    fun setUp() {
        // Clears earlier seeded answers, errors and recorded calls.
        deployment.reset()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(created)
    }

    private val created = mutableListOf<DeckViewModel>()

    private fun viewModel() = DeckViewModel(ConvexRepository3(ConvexClientWithAuth(url, noSignIn)), signedIn).also { created += it }

    @Test
    fun favouritesLoadAfterSignInAndToggleReachesTheServer() = runBlocking {
        deployment.setQuery("deck:myBookmarks", """[{"_id":"p1","publicAlias":"Awa"},{"_id":"p2","publicAlias":"Bintou"}]""")
        val vm = viewModel()
        // Before sign-in the state is not loaded, even though the bookmarks query is already
        // seeded.
        assertEquals(false, vm.uiState.value.loaded)
        signedIn.value = true
        val state = withTimeout(5_000) { vm.uiState.first { it.loaded } }
        assertEquals(listOf("Awa", "Bintou"), state.favorites.map { it.publicAlias })
        // favoriteIds is filled from the loaded list's ids.
        assertEquals(setOf("p1", "p2"), vm.favoriteIds.value)

        // The toggle mutation answers false; right after the call the id set still holds p2.
        deployment.setAnswer("deck:toggleBookmark", "false")
        vm.toggleFavorite("p2")
        // Exactly one call, carrying only targetProfileId.
        assertEquals(listOf(buildJsonObject { put("targetProfileId", JsonPrimitive("p2")) }), deployment.callsTo("deck:toggleBookmark"))
        assertEquals(setOf("p1", "p2"), vm.favoriteIds.value)
    }

    @Test
    fun failuresShowTheMessageOrDropTheFavourite() = runBlocking {
        deployment.raise("deck:myBookmarks", "INTERNAL", "Serveur indisponible.")
        val vm = viewModel()
        signedIn.value = true
        // The raised message is shown as is, and loaded stays false.
        val state = withTimeout(5_000) { vm.uiState.first { it.errorMessage != null } }
        assertEquals("Serveur indisponible.", state.errorMessage)
        assertEquals(false, state.loaded)

        // Seeds the id set directly, without a successful load.
        vm.favoriteIds.value = setOf("p1")
        deployment.raise("deck:toggleBookmark", "FORBIDDEN", "Non.")
        vm.toggleFavorite("p1")
        // After the refused toggle, p1 is gone from the set.
        assertEquals(emptySet<String>(), vm.favoriteIds.value)
    }
}
