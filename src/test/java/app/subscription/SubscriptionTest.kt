/*
 * Drives CaptureViewModel through the money flow against a ConvexDeployment and the service
 * SignInStandIn starts, which receives the uploads. Loading waits for the shared authState to turn
 * Authenticated. After that, subscribing, uploading and submitting a proof, the proof status feed,
 * failures, pack cancelling and the token-request feed are each checked through uiState and the
 * recorded calls. Every view model goes into created, and tearDown hands them with the shared
 * scope to resetMainAfter before stopping the service.
 */
package app.subscription

import app.testing.resetMainAfter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.convex.MatchRequestService
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.data.model.PaymentProofDto
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** Plans, subscribe, proof upload and submission, status, through CaptureViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val url = "https://money.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    /**
     * Shared by every view model built here; a test sets it to Authenticated to start loading.
     */
    private val authState = MutableStateFlow<AuthState<*>>(AuthState.Unauthenticated)
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var service: SignInStandIn
    /**
     * Backs each EncryptedFileCache; the SupervisorJob keeps one failed child from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val created = mutableListOf<CaptureViewModel>()

    @Before
    fun setUp() {
        deployment.reset()
        // A new service for each test, so uploads recorded in one test are not seen in another.
        service = SignInStandIn().start()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        // View models and the scope are released first, then the service their uploads used is
        // stopped.
        resetMainAfter(created, scope)
        service.stop()
    }

    private fun viewModel(): CaptureViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        return CaptureViewModel(
            context,
            SubscriptionApi(client),
            SyncRepository(client, EncryptedFileCache(context, scope)),
            StatusApi(client),
            MatchRequestService(client),
            UploadRequestFactory(service.httpClient()),
            authState,
        ).also { created += it }
    }

    /**
     * Writes a 40 by 30 PNG into the cache dir and returns its file URI, as the image the capture
     * callback receives.
     */
    private fun screenshot(): Uri {
        val file = File(context.cacheDir, "capture.png")
        // PNG is lossless on Android, so the quality value 100 has no effect.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun plansSubscribeAndProof() = runBlocking {
        deployment.setQuery("plans:listActive", """[{"_id":"p1","nameFr":"Pack Découverte","priceXof":2000},{"_id":"p2","nameFr":"Pack Sérieux","priceXof":5000}]""")
        deployment.setQuery("subscriptions:mine", """{"agencyPhone":"+2250700000000"}""")
        deployment.setQuery("entitlements:mine", """{"bonusCredits":2}""")
        val vm = viewModel()
        // Until authState is Authenticated, loaded stays false.
        assertEquals(false, vm.uiState.value.loaded)
        authState.value = AuthState.Authenticated("jwt")
        // Waits for the entitlement as well as loaded, so both the plans and the bonus credits are
        // in the state read.
        var state = withTimeout(5_000) { vm.uiState.first { it.loaded && it.entitlement != null } }
        assertEquals(listOf("Pack Découverte", "Pack Sérieux"), state.plans.map { it.nameFr })
        // bonusCredits is a double: the 2 in the JSON is read as 2.0 and compared with zero
        // tolerance.
        assertEquals(2.0, state.entitlement!!.bonusCredits, 0.0)

        // Subscribe: the mutation is sent, the pending pack with its reference arrives by the feed.
        deployment.setAnswer("subscriptions:subscribe", """{"subscriptionId":"s1","shortRef":"M-4F2A9C","amountXof":2000}""")
        vm.selectPlan("p1")
        // subscribingPlanId returns to null when the subscribe call has ended.
        withTimeout(5_000) { vm.uiState.first { it.subscribingPlanId == null } }
        assertEquals(listOf(buildJsonObject { put("planId", JsonPrimitive("p1")) }), deployment.callsTo("subscriptions:subscribe"))
        // Changing the query answer delivers a new subscriptions value, which fills mine.pendings.
        deployment.setQuery(
            "subscriptions:mine",
            """{"pendings":[{"subscription":{"_id":"s1","planId":"p1","shortRef":"M-4F2A9C"},"plan":{"_id":"p1","priceXof":2000}}],"agencyPhone":"+2250700000000"}""",
        )
        state = withTimeout(5_000) { vm.uiState.first { it.mine!!.pendings.isNotEmpty() } }
        assertEquals("M-4F2A9C", state.mine!!.pendings.single().subscription.shortRef)

        // Proof: the screenshot goes to the upload URL, then the proof is submitted with it.
        deployment.setAnswer("paymentProofs:generateUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        // The callback for s1 at index 0 gets an upload URL from paymentProofs:generateUploadUrl,
        // sends the image there and stores the returned id in screenshotIdFor.
        CaptureCallback(vm, "s1", 0).invoke(screenshot())
        state = withTimeout(5_000) { vm.uiState.first { "s1" !in it.uploadingProofFor } }
        val storageId = state.screenshotIdFor["s1"]
        // The first argument is the failure message: if the id is null, the proof error for s1 is
        // shown.
        assertNotNull(state.proofErrorFor["s1"], storageId)
        // The storage id is the key under which the upload service recorded the bytes.
        assertNotNull(service.uploads[storageId])
        deployment.setAnswer("paymentProofs:submit", "\"pp1\"")
        // " MP-778 " is trimmed to MP-778, and the blank last field is left out of the arguments
        // rather than sent as an empty string.
        submitProof(vm, "s1", storageId!!, " MP-778 ", "  ")
        assertEquals(
            listOf(buildJsonObject {
                put("subscriptionId", JsonPrimitive("s1"))
                put("providerCode", JsonPrimitive("manual"))
                put("screenshotStorageId", JsonPrimitive(storageId))
                put("providerRef", JsonPrimitive("MP-778"))
            }),
            deployment.callsTo("paymentProofs:submit"),
        )
        // The state is read right after submitProof with no wait, so the submit has already ended
        // when it returns.
        state = vm.uiState.value
        assertEquals(setOf("s1"), state.doneFor)
        // A successful submit marks s1 done and drops its screenshot id.
        assertNull(state.screenshotIdFor["s1"])

        // Status: a submitted proof keeps the pack marked done, a rejected one clears it.
        deployment.setQuery("paymentProofs:mine", """[{"_id":"pp1","subscriptionId":"s1","status":"SUBMITTED"}]""")
        state = withTimeout(5_000) { vm.uiState.first { it.proofs.isNotEmpty() } }
        assertEquals(setOf("s1"), state.doneFor)
        deployment.setQuery("paymentProofs:mine", """[{"_id":"pp1","subscriptionId":"s1","status":"REJECTED","reviewNote":"Montant incorrect"}]""")
        // A REJECTED proof takes s1 out of doneFor, and its reviewNote is kept in the state.
        state = withTimeout(5_000) { vm.uiState.first { it.doneFor.isEmpty() } }
        assertEquals("Montant incorrect", (state.proofs.single() as PaymentProofDto).reviewNote)
    }

    @Test
    fun failuresAreShownAndClearTheBusyFlags() = runBlocking {
        // A plan with only an id and an empty subscriptions object are enough to reach loaded.
        deployment.setQuery("plans:listActive", """[{"_id":"p1"}]""")
        deployment.setQuery("subscriptions:mine", "{}")
        val vm = viewModel()
        authState.value = AuthState.Authenticated("jwt")
        withTimeout(5_000) { vm.uiState.first { it.loaded } }

        deployment.raise("subscriptions:subscribe", "PENDING_EXISTS", "Un règlement est déjà en cours.")
        vm.selectPlan("p1")
        var state = withTimeout(5_000) { vm.uiState.first { it.subscribeError != null } }
        // A failed subscribe shows a fixed message, not the server's text, unlike the proof submit
        // and the cancel below.
        assertEquals("Le paiement n'a pas pu aboutir.", state.subscribeError)
        assertNull(state.subscribingPlanId)
        // The counter is 1 after this single failure.
        assertEquals(1, state.scrollToTopTick)

        deployment.raise("paymentProofs:submit", "ALREADY_SUBMITTED", "Une preuve a déjà été envoyée.")
        // The state is set as if a submit were under way for s1 with screenshot st1 already
        // uploaded.
        vm.uiState.value = vm.uiState.value.copy(submittingFor = setOf("s1"), screenshotIdFor = mapOf("s1" to "st1"))
        submitProof(vm, "s1", "st1", "", "")
        state = vm.uiState.value
        assertEquals("Une preuve a déjà été envoyée.", state.proofErrorFor["s1"])
        assertEquals(emptySet<String>(), state.submittingFor)
        // After a refused submit, submittingFor is emptied and the screenshot id is kept, so the
        // proof can be sent again.
        assertEquals("st1", state.screenshotIdFor["s1"])
    }

    @Test
    fun cancelPendingPack() = runBlocking {
        deployment.setQuery("subscriptions:mine", "{}")
        val vm = viewModel()
        authState.value = AuthState.Authenticated("jwt")
        // A failed cancel keeps the pack and shows why; the busy flag is cleared either way.
        deployment.raise("subscriptions:cancelPending", "NOT_PENDING", "Ce pack n'est plus en attente.")
        // The call goes out for s1 even though the subscriptions feed lists no pending pack.
        cancelPendingPack(vm, "s1")
        var state = withTimeout(5_000) { vm.uiState.first { "s1" !in it.cancellingFor } }
        assertEquals("Ce pack n'est plus en attente.", state.proofErrorFor["s1"])

        // Removes the raised failure, so the set answer is used for the next cancel.
        deployment.clearError("subscriptions:cancelPending")
        deployment.setAnswer("subscriptions:cancelPending", "null")
        cancelPendingPack(vm, "s1")
        // Success also removes the earlier error for s1.
        state = withTimeout(5_000) { vm.uiState.first { "s1" !in it.cancellingFor && "s1" !in it.proofErrorFor } }
        // last() is used because the failed attempt may be recorded as well.
        assertEquals(buildJsonObject { put("subscriptionId", JsonPrimitive("s1")) }, deployment.callsTo("subscriptions:cancelPending").last())
    }

    @Test
    fun creditRequestsFeedFillsTheRequestsInbox() = runBlocking {
        deployment.setQuery(
            "creditRequests:mine",
            """{"received":[{"_id":"r1","matchId":"m1","counterpartProfileId":"p1","counterpartAlias":"Awa","amount":3}],"sent":[{"_id":"r2","matchId":"m2","counterpartProfileId":"p2"}]}""",
        )
        val vm = viewModel()
        try {
            authState.value = AuthState.Authenticated("jwt")
            val state = withTimeout(5_000) { vm.creditRequests.state.first { it.received.isNotEmpty() } }
            assertEquals(listOf("Awa"), state.received.map { it.counterpartAlias })
            assertEquals(listOf("r2"), state.sent.map { it.id })
        } finally {
            // Cancelling the view model's scope here stops its collection even when the wait times
            // out.
            vm.viewModelScope.cancel()
        }
    }
}
