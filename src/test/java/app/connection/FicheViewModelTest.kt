package app.connection

import app.testing.resetMainAfter

import androidx.test.core.app.ApplicationProvider
import app.browse.PendingReceivedState
import app.browse.RequestBlocker
import app.convex.AppRemoteGateway
import app.convex.ConvexRepository2
import app.convex.MatchReportService
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.VaultRepository
import app.data.model.AnnonceStatus
import app.data.model.FicheInfo
import app.data.model.Gender
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.awaitStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn
import org.robolectric.annotation.Config

/** M3: a member's fiche, its request actions and the report, through FicheViewModel against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class FicheViewModelTest {
    private val url = "https://fiche.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    private var vm: FicheViewModel? = null

    @Before
    fun setUp() {
        deployment.reset()
        ApplicationProvider.getApplicationContext<IxnoroApp>().awaitStart()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
    }

    private fun viewModel(): FicheViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        return FicheViewModel(
            "p1", ProfileRepository(client, cache), ConvexRepository2(client), MatchReportService(client), StatusApi(client),
            SubscriptionApi(client), VaultRepository(client), AppRemoteGateway(client, app, OkHttpClient(), null), MutableStateFlow(true),
        ).also { vm = it }
    }

    @Test
    fun ficheRequestActionsAndReport(): Unit = runBlocking {
        val inAnHour = System.currentTimeMillis() + 3_600_000.0
        deployment.setQuery(
            "matrimonialProfiles:getPublic",
            """{"_id":"p1","publicAlias":"Awa","gender":"FEMME","viewerRequest":{"state":"PENDING_RECEIVED","requestId":"r1","expiresAt":$inAnHour}}""",
            mapOf("profileId" to "p1"),
        )
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME"}""")
        val vm = viewModel()
        val state = withTimeout(5_000) { vm.uiState.first { it.loaded && it.myFicheLoaded } }
        assertEquals("Awa", state.fiche!!.publicAlias)
        assertEquals(PendingReceivedState("r1", inAnHour, false), state.matchState)
        assertEquals(null, state.photoStateFull)

        deployment.setAnswer("disclosureRequests:accept", """{"matchId":"m1","threadId":"t1"}""")
        AcceptRequest(vm, "r1")()
        assertEquals("t1", vm.uiState.first { !it.action.busy && it.action.acceptedThreadId != null }.action.acceptedThreadId)
        assertEquals(listOf(mapOf("requestId" to JsonPrimitive("r1"))), deployment.callsTo("disclosureRequests:accept"))

        deployment.raise("disclosureRequests:cancel", "FORBIDDEN", "Demande déjà traitée.")
        CancelRequest(vm, "r1")()
        val failed = vm.uiState.first { it.action.errorTitle != null }.action
        assertEquals(listOf("Annulation impossible", "Demande déjà traitée."), listOf(failed.errorTitle, failed.errorMessage))

        deployment.setAnswer("reports:submit", "\"rep1\"")
        assertEquals("rep1", vm.reportProfile(" Faux profil ").getOrThrow())
        assertEquals(
            listOf(mapOf("targetMatrimonialProfileId" to JsonPrimitive("p1"), "reasonFr" to JsonPrimitive("Faux profil"))),
            deployment.callsTo("reports:submit"),
        )
    }

    @Test
    fun blockersComeInTheSheetsOrder() {
        assertEquals(RequestBlocker.SAME_SEX, resolveFicheState(null, Gender.FEMME, Gender.FEMME, AnnonceStatus.MISSING, true, null))
        assertEquals(null, resolveFicheState(FicheInfo.UNKNOWN, Gender.UNKNOWN, Gender.UNKNOWN, null, false, null))
        assertEquals(RequestBlocker.FICHE, resolveFicheState(FicheInfo.FULFILLED, Gender.HOMME, Gender.FEMME, AnnonceStatus.MISSING, false, null))
        assertEquals(RequestBlocker.ID_MISSING, resolveFicheState(FicheInfo.UNKNOWN, Gender.HOMME, null, AnnonceStatus.MISSING, false, null))
        val expired = UiState(null, true, null, true, null, null, true, false, null, ActionState())
        assertEquals(app.browse.IdleState, expired.matchState)
    }
}
