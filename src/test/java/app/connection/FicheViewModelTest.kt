/*
 * Tests a member's fiche in two ways: FicheViewModel on its own against the deployment at `url`,
 * and the whole app started on the fiche's link against the deployment at BuildConfig.CONVEX_URL.
 * The view-model test loads fiche p1 and then accepts and cancels its received request; the
 * activity tests accept a request and follow Back, send a connection request with the device's
 * position and then sponsor it, and send a profile report. The last test calls resolveFicheState
 * directly to check which blocker wins when several apply. setUp resets the local deployment and
 * waits for the app to start, and tearDown resets Main after the view model and its scope.
 */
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
import app.data.model.DocumentType
import app.data.model.MyRequestDto
import app.data.model.RequestStatus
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
import android.Manifest
import android.content.Intent
import android.os.Looper
import app.testing.FusedLocationStandIn
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.MainActivity
import org.ixnoro.app.signedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn
import org.robolectric.annotation.Config

/** A member's fiche, its request actions and the report, through FicheViewModel and the fiche screen against the in-process Convex deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class FicheViewModelTest {
    private val url = "https://fiche.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Shared by the EncryptedFileCache of each view model and cancelled in tearDown through
     * resetMainAfter.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val noSignIn = NoSignIn
    private var vm: FicheViewModel? = null

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        deployment.reset()
        ApplicationProvider.getApplicationContext<IxnoroApp>().awaitStart()
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
    }

    /**
     * Sets Main to Unconfined before building, so FicheViewModel's coroutines run inline; the
     * built view model is kept in `vm` for tearDown.
     */
    private fun viewModel(): FicheViewModel {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val client = ConvexClientWithAuth(url, noSignIn)
        val cache = EncryptedFileCache(ApplicationProvider.getApplicationContext(), scope)
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        return FicheViewModel(
            "p1", ProfileRepository(client, cache), ConvexRepository2(client), MatchReportService(client), StatusApi(client),
            SubscriptionApi(client), VaultRepository(client), AppRemoteGateway(client, app, OkHttpClient(), null), MutableStateFlow(true),
        ).also { vm = it }
    }

    @Test
    fun ficheRequestActions(): Unit = runBlocking {
        // Adding a Double makes inAnHour a Double, the same type the JSON number decodes to, so it
        // can equal PendingReceivedState's expiry.
        val inAnHour = System.currentTimeMillis() + 3_600_000.0
        // This answer applies only for profileId p1, the id the view model is built for.
        deployment.setQuery(
            "matrimonialProfiles:getPublic",
            """{"_id":"p1","publicAlias":"Awa","gender":"FEMME","viewerRequest":{"state":"PENDING_RECEIVED","requestId":"r1","expiresAt":$inAnHour}}""",
            mapOf("profileId" to "p1"),
        )
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME"}""")
        val vm = viewModel()
        // Waits for both the viewed fiche and my own fiche; the PENDING_RECEIVED request becomes a
        // PendingReceivedState for r1.
        val state = withTimeout(5_000) { vm.uiState.first { it.loaded && it.myFicheLoaded } }
        assertEquals("Awa", state.fiche!!.publicAlias)
        assertEquals(PendingReceivedState("r1", inAnHour, false), state.matchState)
        assertEquals(null, state.photoStateFull)

        deployment.setAnswer("disclosureRequests:accept", """{"matchId":"m1","threadId":"t1"}""")
        // The accept is read from the first state that is no longer busy and carries the thread id
        // t1 from the mutation's answer.
        AcceptRequest(vm, "r1")()
        assertEquals("t1", vm.uiState.first { !it.action.busy && it.action.acceptedThreadId != null }.action.acceptedThreadId)
        assertEquals(listOf(mapOf("requestId" to JsonPrimitive("r1"))), deployment.callsTo("disclosureRequests:accept"))

        // The cancel fails with the server's message, which shows under the title "Annulation
        // impossible".
        deployment.raise("disclosureRequests:cancel", "FORBIDDEN", "Demande déjà traitée.")
        CancelRequest(vm, "r1")()
        val failed = vm.uiState.first { it.action.errorTitle != null }.action
        assertEquals(listOf("Annulation impossible", "Demande déjà traitée."), listOf(failed.errorTitle, failed.errorMessage))
    }

    /**
     * The app started by MainActivity talks to this deployment, not to `url`.
     */
    private val startDeployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts the app signed in on fiche p1's link, over the tabs, once [text] shows. */
    private fun openFiche(viewerRequest: String, text: String): ActivityScenario<MainActivity> {
        // `viewerRequest` is spliced in as raw JSON, so each test picks the request state the
        // fiche shows.
        startDeployment.setQuery(
            "matrimonialProfiles:getPublic",
            """{"_id":"p1","publicAlias":"Awa","gender":"FEMME","viewerRequest":$viewerRequest}""",
            mapOf("profileId" to "p1"),
        )
        signedIn()
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        // The "url" extra opens the fiche's path /annonces/p1 over the tabs.
        val scenario = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("url", "/annonces/p1"))
        // Advances the Compose clock by 9 s past start-up before waiting for the fiche's text.
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitUntil(10_000) { shown(text) }
        return scenario
    }

    /**
     * From the start: a fiche opened by its link accepts the received request and opens the
     * discussion once; Back leaves the discussion for the fiche, and Back again for the fiche's
     * caller (the tabs).
     */
    @Test
    fun backAfterAnAcceptReturnsToTheFichesCaller() {
        val inAnHour = System.currentTimeMillis() + 3_600_000.0
        startDeployment.reset()
        startDeployment.setAnswer("disclosureRequests:accept", """{"matchId":"m1","threadId":"t1"}""")
        openFiche("""{"state":"PENDING_RECEIVED","requestId":"r1","expiresAt":$inAnHour}""", "Accepter la demande").use { scenario ->
            fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Accepter la demande").performClick()
            // Accepting moves to the discussion, so the accept button leaves the screen.
            compose.waitUntil(10_000) { !shown("Accepter la demande") }

            back()
            compose.waitUntil(10_000) { shown("Accepter la demande") }
            // One more second must not bring the discussion back: the fiche stays, which checks
            // the discussion opened only once.
            compose.mainClock.advanceTimeBy(1_000)
            assertTrue(shown("Accepter la demande"))
            back()
            // The second Back lands on the tabs, shown by "Rechercher", with the fiche gone.
            compose.waitUntil(10_000) { shown("Rechercher") && !shown("Accepter la demande") }
        }
    }

    /** From a fiche: with the location allowed, the request goes out with the device's position; the sheet's offer sponsors it. */
    @Test
    fun aFicheSendsAConnectionRequestWithThePosition() {
        startDeployment.reset()
        startDeployment.setQuery("matrimonialProfiles:mine", """{"_id":"me","gender":"HOMME"}""")
        startDeployment.setAnswer("disclosureRequests:request", """{"outcome":"REQUEST_SENT","requestId":"r9"}""")
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The position is shared by every test, so it is saved here and restored in finally
        // whatever the outcome.
        val before = FusedLocationStandIn.position
        // Latitude 14.7, longitude -17.4 and accuracy 12 m, which must come back as lat, lng and
        // accuracy in the request.
        FusedLocationStandIn.position = Triple(14.7, -17.4, 12.0)
        try {
            openFiche("""{"state":"NONE"}""", "Demander une mise en relation").use {
                compose.onNodeWithText("Demander une mise en relation").performScrollTo().performClick()
                // The fused client answers through the main looper.
                compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); startDeployment.callsTo("disclosureRequests:request").isNotEmpty() }
                assertEquals(
                    listOf(mapOf("targetProfileId" to JsonPrimitive("p1"), "lat" to JsonPrimitive(14.7), "lng" to JsonPrimitive(-17.4), "accuracy" to JsonPrimitive(12.0))),
                    startDeployment.callsTo("disclosureRequests:request"),
                )
                // The sheet then offers the acceptance token for the sent request.
                compose.waitUntil(10_000) { shown("Offrir 1 token") }
                compose.onNodeWithText("Offrir 1 token").performClick()
                compose.waitUntil(10_000) { shown("Token d'acceptation offert \ud83c\udf81") }
                // The sponsored request is r9, the id from the request mutation's answer.
                assertEquals(listOf(mapOf("requestId" to JsonPrimitive("r9"))), startDeployment.callsTo("matchRequests:sponsorAcceptance"))
            }
        } finally {
            FusedLocationStandIn.position = before
        }
    }

    /** The fiche's report: a blank reason is refused; a reason sends the report with the fiche as target and leaves the fiche. */
    @Test
    fun theProfileReportChecksItsReasonAndSends() {
        startDeployment.reset()
        startDeployment.setAnswer("reports:submit", "\"rep1\"")
        openFiche("""{"state":"NONE"}""", "Signaler ce profil").use {
            compose.onNodeWithText("Signaler ce profil").performScrollTo().performClick()
            // Sending with an empty reason shows the prompt for a reason and calls nothing.
            compose.onNodeWithText("Envoyer").performClick()
            compose.waitUntil(5_000) { shown("Veuillez indiquer le motif du signalement.") }
            assertTrue(startDeployment.callsTo("reports:submit").isEmpty())

            compose.onNodeWithText("Motif").performTextInput(" Faux profil ")
            compose.onNodeWithText("Envoyer").performClick()
            // Once the report is sent, the fiche closes and the tabs show again.
            compose.waitUntil(10_000) { shown("Rechercher") && !shown("Signaler ce profil") }
            val sent = startDeployment.callsTo("reports:submit").single()
            // The reason typed with spaces around it goes out trimmed, and the fiche is the target
            // as MATRIMONIAL_PROFILE p1.
            assertEquals(
                listOf("MATRIMONIAL_PROFILE", "p1", "Faux profil"),
                listOf(sent["targetType"], sent["targetId"], sent["details"]).map { (it as JsonPrimitive).content },
            )
        }
    }

    @Test
    fun blockersComeInTheSheetsOrder() {
        // Two FEMME genders give SAME_SEX even though the status is MISSING, so that check comes
        // before the ID checks.
        assertEquals(RequestBlocker.SAME_SEX, resolveFicheState(null, Gender.FEMME, Gender.FEMME, AnnonceStatus.MISSING, true, null))
        // With unknown genders and no status, nothing blocks and the result is null.
        assertEquals(null, resolveFicheState(FicheInfo.UNKNOWN, Gender.UNKNOWN, Gender.UNKNOWN, null, false, null))
        // FicheInfo.FULFILLED gives FICHE ahead of the MISSING status.
        assertEquals(RequestBlocker.FICHE, resolveFicheState(FicheInfo.FULFILLED, Gender.HOMME, Gender.FEMME, AnnonceStatus.MISSING, false, null))
        // MISSING with false as the fifth argument gives ID_MISSING; REJECTED with true gives
        // ID_REJECTED.
        assertEquals(RequestBlocker.ID_MISSING, resolveFicheState(FicheInfo.UNKNOWN, Gender.HOMME, null, AnnonceStatus.MISSING, false, null))
        assertEquals(RequestBlocker.ID_REJECTED, resolveFicheState(FicheInfo.UNKNOWN, Gender.HOMME, null, AnnonceStatus.REJECTED, true, null))
        val rejectedPhoto = MyRequestDto("r1", DocumentType.PHOTO, RequestStatus.REJECTED)
        // With the status APPROVED, a REJECTED PHOTO request passed as the last argument gives
        // PHOTO_REJECTED.
        assertEquals(RequestBlocker.PHOTO_REJECTED, resolveFicheState(FicheInfo.UNKNOWN, Gender.HOMME, null, AnnonceStatus.APPROVED, true, rejectedPhoto))
        // A UiState built from these positional values reports IdleState as its match state.
        val expired = UiState(null, true, null, true, null, null, true, false, null, ActionState())
        assertEquals(app.browse.IdleState, expired.matchState)
    }
}
