package app.subscription

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.convex.MatchRequestService
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import app.testing.NoSignIn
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
 * B1 through the packs screen: a pending pack shows its reference and is cancelled after confirming.
 */
@RunWith(RobolectricTestRunner::class)
class MyPacksScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://packs.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn

    @Test
    fun pendingPackIsShownAndCancelled() {
        deployment.reset()
        deployment.setQuery("plans:listActive", """[{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000}]""")
        deployment.setQuery(
            "subscriptions:mine",
            """{"pendings":[{"subscription":{"_id":"s1","planId":"p1","shortRef":"M-4F2A9C"},"plan":{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000}}],"agencyPhone":"+2250700000000","agencyName":"Agence Centrale"}""",
        )
        deployment.setAnswer("subscriptions:cancelPending", "null")
        val context: Context = ApplicationProvider.getApplicationContext()
        val client = ConvexClientWithAuth(url, noSignIn)
        val vm = CaptureViewModel(
            context, SubscriptionApi(client), SyncRepository(client, EncryptedFileCache(context, MainScope())), StatusApi(client),
            MatchRequestService(client), UploadRequestFactory(OkHttpClient()), MutableStateFlow<AuthState<*>>(AuthState.Authenticated("jwt")),
        )
        compose.setContent { MyPacksScreen(vm, {}, null) }
        compose.waitUntil(5_000) { vm.uiState.value.loaded && vm.uiState.value.mine?.pendings?.isNotEmpty() == true }
        compose.onNodeWithText("M-4F2A9C").assertExists()
        compose.onNodeWithText("Bénéficiaire : Agence Centrale").assertExists()
        compose.onNodeWithText("Annuler ce pack").performScrollTo().performClick()
        compose.onNodeWithText("Annuler le pack").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("subscriptions:cancelPending").isNotEmpty() }
        assertEquals(listOf(buildJsonObject { put("subscriptionId", JsonPrimitive("s1")) }), deployment.callsTo("subscriptions:cancelPending"))
    }
}
