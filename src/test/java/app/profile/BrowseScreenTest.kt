/*
 * Shows ProfileScreens.browseScreen over a BrowseViewModel built from a single
 * ConvexClientWithAuth, with the deployment's queries set to give one profile in the deck. The
 * test waits until the view model has searched and holds that result, checks the card's texts,
 * then taps the connect button. The blocker sheet must appear, its button must call the my-fiche
 * callback once, and no disclosure request may be recorded. tearDown cancels both the view model's
 * scope and the cache's scope.
 */
package app.profile

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowseViewModel
import app.convex.ConvexRepository2
import app.convex.ConvexRepository3
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.convex.VaultRepository
import app.storage.EncryptedFileCache
import app.testing.NoSignIn
import app.testing.waitUntilLooperMoves
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Through the discover tab: the deck's card shows, and its connect button meets the blocker of
 * my fiche: the contact request sheet leads to my fiche and nothing reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://browse-screen.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Backs the EncryptedFileCache; tearDown cancels it so its coroutines end with the test.
     */
    private val scope = MainScope()
    /**
     * Kept as a property so tearDown can reach the view model; the local vm in the test shadows it
     * and stores itself here through also.
     */
    private var vm: BrowseViewModel? = null

    @After
    fun tearDown() {
        vm?.viewModelScope?.cancel()
        scope.cancel()
    }

    @Test
    fun connectMeetsTheFicheBlocker() {
        // Reset first so answers and recorded calls from an earlier test don't carry over.
        deployment.reset()
        deployment.setQuery("searchPreferences:mine", "null")
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME","status":"FULFILLED"}""")
        deployment.setQuery("deck:myPassedIds", "[]")
        deployment.setQuery(
            "matrimonialProfiles:browse",
            """{"page":[{"_id":"p1","publicAlias":"Awa","gender":"FEMME","ageYears":29,"residenceCity":"Dakar"}],"isDone":true,"continueCursor":""}""",
        )
        val app = ApplicationProvider.getApplicationContext<Application>()
        val client = ConvexClientWithAuth(url, NoSignIn)
        val cache = EncryptedFileCache(app, scope)
        val vm = BrowseViewModel(
            ConvexRepository3(client), ProfileRepository(client, cache), SyncRepository(client, cache),
            ConvexRepository2(client), StatusApi(client), SubscriptionApi(client), VaultRepository(client),
            MutableStateFlow(null),
        ).also { vm = it }
        var myFicheOpened = 0
        compose.setContent {
            // Only the seventh callback is observed: it counts openings of my fiche; every other
            // callback does nothing.
            ProfileScreens.browseScreen(vm, {}, {}, {}, {}, {}, { myFicheOpened++ }, 3, {}, 0, {}, {})
        }
        // Waits for both a non-empty result list and hasSearched, letting the looper move between
        // checks, so the card is drawn before the assertions.
        compose.waitUntilLooperMoves(5_000) {
            vm.combinedState.value.results.isNotEmpty() && vm.combinedState.value.hasSearched
        }
        compose.onNodeWithText("Awa").assertExists()
        // The card line joins the age and the city with a middle dot, as "29 ans · Dakar".
        compose.onNodeWithText("29 ans \u00B7 Dakar").assertExists()

        // Scrolls the button into view before clicking it.
        compose.onNodeWithText("Demander une mise en relation").performScrollTo().performClick()
        compose.onNodeWithText("Publiez d'abord votre fiche").assertExists()
        compose.onNodeWithText("Compl\u00e9ter ma fiche").performClick()
        compose.waitForIdle()
        assertEquals(1, myFicheOpened)
        // The blocker stops the flow before any mutation: the list of disclosure request calls
        // stays empty.
        assertEquals(emptyList<Any>(), deployment.callsTo("disclosureRequests:request"))
    }
}
