/*
 * Shows MyPacksScreen with a CaptureViewModel that is built already signed in. Each test sets the
 * deployment's query answers, waits until the ui state is loaded, then taps through the screen and
 * checks the mutation arguments the deployment recorded. The flows covered are cancelling a
 * pending pack after a confirmation dialog, subscribing from a plan card, and accepting a received
 * token request whose discussion opens through the route callback.
 */
package app.subscription

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.convex.MatchRequestService
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import app.testing.NoSignIn
import app.testing.waitUntilLooperMoves
import app.util.MyPacksScreen
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Through the packs screen: a pending pack shows its reference and is cancelled after confirming;
 * with none, a plan's card subscribes to it.
 * There too: a token request received is accepted, and its discussion opens as a route.
 */
@RunWith(RobolectricTestRunner::class)
class MyPacksScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://packs.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    /** The packs screen's view model, signed in, against the deployment. */
    private fun viewModel(): CaptureViewModel {
        val context: Context = ApplicationProvider.getApplicationContext()
        val client = ConvexClientWithAuth(url, noSignIn)
        return CaptureViewModel(
            context, SubscriptionApi(client), SyncRepository(client, EncryptedFileCache(context, MainScope())), StatusApi(client),
            MatchRequestService(client), UploadRequestFactory(OkHttpClient()), MutableStateFlow<AuthState<*>>(AuthState.Authenticated("jwt")),
        )
    }

    @Test
    fun pendingPackIsShownAndCancelled() {
        deployment.reset()
        deployment.setQuery("plans:listActive", """[{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000}]""")
        deployment.setQuery(
            "subscriptions:mine",
            """{"pendings":[{"subscription":{"_id":"s1","planId":"p1","shortRef":"M-4F2A9C"},"plan":{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000}}],"agencyPhone":"+2250700000000","agencyName":"Agence Centrale"}""",
        )
        deployment.setAnswer("subscriptions:cancelPending", "null")
        val vm = viewModel()
        compose.setContent { MyPacksScreen(vm, {}, null) }
        // Waits for loaded and for a non-empty pending list, so the reference is drawn before it
        // is searched for.
        compose.waitUntilLooperMoves(15_000) { vm.uiState.value.loaded && vm.uiState.value.mine?.pendings?.isNotEmpty() == true }
        compose.onNodeWithText("M-4F2A9C").assertExists()
        // The beneficiary line is built from agencyName in the subscriptions feed.
        compose.onNodeWithText("Bénéficiaire : Agence Centrale").assertExists()
        // This button only opens a confirmation; the dialog's "Annuler le pack" sends the
        // mutation.
        compose.onNodeWithText("Annuler ce pack").performScrollTo().performClick()
        compose.onNodeWithText("Annuler le pack").performClick()
        // Polls for up to five seconds until the call is recorded, then checks that it carried
        // only the subscription id.
        compose.waitUntil(5_000) { deployment.callsTo("subscriptions:cancelPending").isNotEmpty() }
        assertEquals(listOf(buildJsonObject { put("subscriptionId", JsonPrimitive("s1")) }), deployment.callsTo("subscriptions:cancelPending"))
    }

    /** With no pack waiting, the formula card and the plans show; a plan's "Souscrire" subscribes to it. */
    @Test
    fun planIsSubscribedFromItsCard() {
        deployment.reset()
        deployment.setQuery("plans:listActive", """[{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000,"maxNewMatchesPerMonth":5,"maxActiveMatches":2}]""")
        // Empty pendings and actives give the no-pack state, where the free formula card shows.
        deployment.setQuery("subscriptions:mine", """{"pendings":[],"actives":[]}""")
        deployment.setAnswer("subscriptions:subscribe", """{"subscriptionId":"s1","shortRef":"M-4F2A9C","amountXof":2000}""")
        val vm = viewModel()
        compose.setContent { MyPacksScreen(vm, {}, null) }
        compose.waitUntilLooperMoves(15_000) { vm.uiState.value.loaded && vm.uiState.value.plans.isNotEmpty() }
        compose.onNodeWithText("Formule gratuite").assertExists()
        compose.onNodeWithText("Pack Découverte").assertExists()
        // The plan's tokens are its new matches a month; its active matches are the discussions at once.
        compose.onNodeWithText("5 tokens inclus").assertExists()
        compose.onNodeWithText("2 discussions simultanées").assertExists()
        // Subscribing sends only the plan id, as the recorded call shows.
        compose.onNodeWithText("Souscrire").performScrollTo().performClick()
        compose.waitUntil(5_000) { deployment.callsTo("subscriptions:subscribe").isNotEmpty() }
        assertEquals(listOf(buildJsonObject { put("planId", JsonPrimitive("p1")) }), deployment.callsTo("subscriptions:subscribe"))
    }

    @Test
    fun receivedTokenRequestIsAcceptedAndItsDiscussionOpens() {
        deployment.reset()
        deployment.setQuery("plans:listActive", "[]")
        deployment.setQuery("subscriptions:mine", """{"agencyPhone":"+2250700000000"}""")
        deployment.setQuery(
            "creditRequests:mine",
            """{"received":[{"_id":"r1","matchId":"m1","threadId":"t1","counterpartProfileId":"p1","counterpartAlias":"Awa","amount":2,"status":"PENDING","expiresAt":4102444800000}]}""",
        )
        deployment.setAnswer("creditRequests:accept", "null")
        val vm = viewModel()
        val opened = mutableListOf<String>()
        // The third argument receives route strings; collecting them lets the test check which
        // discussion opened.
        compose.setContent { MyPacksScreen(vm, {}, { opened += it }) }
        compose.waitUntilLooperMoves(15_000) { vm.uiState.value.loaded && vm.creditRequests.state.value.received.isNotEmpty() }
        // The requests card sits below the formula card: the list scrolls to it.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Ouvrir la discussion →"))
        compose.onNodeWithText("Ouvrir la discussion →").performClick()
        // The route is the DiscussionRoute class name followed by the thread id t1, not the match
        // id or the request id.
        assertEquals(listOf("org.ixnoro.app.ui.navigation.DiscussionRoute/t1"), opened)
        // Accepting sends only the request id.
        compose.onNodeWithText("Accepter").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("creditRequests:accept").isNotEmpty() }
        assertEquals(listOf(buildJsonObject { put("requestId", JsonPrimitive("r1")) }), deployment.callsTo("creditRequests:accept"))
    }
}
