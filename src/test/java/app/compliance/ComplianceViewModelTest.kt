/*
 * Runs ComplianceViewModel on its own against an in-process Convex deployment, feeding captured
 * bytes through JpegCaptureCallback and reading the resulting uiStateHolder. A success test
 * uploads a photo, records it as the vault's "photo" field and checks the uploaded bytes; a
 * failure test shows the server's error message and checks that sign-out returns the state to its
 * default. setUp makes Dispatchers.Main unconfined, and tearDown resets it after the created view
 * models via resetMainAfter.
 */
package app.compliance

import app.testing.resetMainAfter

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.convex.AuthenticatedConvex
import app.convex.ConvexDataSource
import app.convex.VaultRepository
import app.network.UploadRequestFactory
import auth.SignInStandIn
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
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn

/** Re-submitting the face photo of a held fiche, through ComplianceViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ComplianceViewModelTest {
    private val url = "https://compliance.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val service = SignInStandIn()
    private val noSignIn = NoSignIn

    @Before
    fun setUp() {
        deployment.reset()
        service.start()
        // An unconfined Main makes the view model's coroutines run inline, so state changes follow
        // each call without a looper.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        resetMainAfter(created)
        service.stop()
    }

    /**
     * Each view model built here is added to this list so tearDown can hand all of them to
     * resetMainAfter.
     */
    private val created = mutableListOf<ComplianceViewModel>()

    private fun viewModel(): ComplianceViewModel {
        val client = ConvexClientWithAuth(url, noSignIn)
        return ComplianceViewModel(
            ApplicationProvider.getApplicationContext(),
            AuthenticatedConvex(client),
            VaultRepository(client),
            ConvexDataSource(client),
            UploadRequestFactory(service.httpClient()),
            MutableStateFlow(dev.convex.android.AuthState.Unauthenticated),
        ).also { created += it }
    }

    @Test
    fun capturedPhotoIsUploadedAndRecordedInTheVault() = runBlocking {
        // The upload URL points at the local service through UploadRequestFactory, which holds the
        // uploaded bytes keyed by storage id.
        deployment.setAnswer("action:vaultUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        deployment.setAnswer("vault:upsert", "\"v1\"")
        val vm = viewModel()
        // The capture state starts non-null; a successful upload clears it, which is asserted
        // below.
        val capture = mutableStateOf<Any?>("open")
        // 2,000 bytes counting up and wrapping at the Byte range, so a truncated or reordered
        // upload would not match.
        val bytes = ByteArray(2_000) { it.toByte() }
        // The callback is invoked directly with the bytes as if the camera had produced them.
        JpegCaptureCallback(vm, capture, 0)(bytes)
        val state = withTimeout(5_000) { vm.uiStateHolder.first { it.photoDeposited } }
        assertEquals(false, state.uploadingPhoto)
        assertEquals(null, capture.value)
        val storageId = deployment.callsTo("vault:upsert").single()["storageId"]
        assertArrayEquals(bytes, service.uploads[(storageId as JsonPrimitive).content])
        assertEquals(JsonPrimitive("photo"), deployment.callsTo("vault:upsert").single()["fieldKey"])
    }

    @Test
    fun failedUploadShowsTheServerMessageAndSignOutClearsIt() = runBlocking {
        // The upload URL action fails with FORBIDDEN, so no upload or vault:upsert follows.
        deployment.raise("action:vaultUploadUrl", "FORBIDDEN", "Fiche verrouillée.")
        val auth = MutableStateFlow<dev.convex.android.AuthState<*>>(dev.convex.android.AuthState.AuthLoading)
        val client = ConvexClientWithAuth(url, noSignIn)
        val vm = ComplianceViewModel(
            ApplicationProvider.getApplicationContext(), AuthenticatedConvex(client), VaultRepository(client),
            ConvexDataSource(client), UploadRequestFactory(service.httpClient()), auth,
        ).also { created += it }
        // With this callback the failure shows in the ID-document fields: idError holds the
        // server's message and uploadingIdDocument goes back to false.
        JpegCaptureCallback(vm, mutableStateOf<Any?>(null), 1)(ByteArray(10))
        val failed = withTimeout(5_000) { vm.uiStateHolder.first { it.idError != null } }
        assertEquals("Fiche verrouillée.", failed.idError)
        assertEquals(false, failed.uploadingIdDocument)
        assertEquals(emptyList<Any>(), deployment.callsTo("vault:upsert"))

        // Moving to Unauthenticated is expected to reset the state to a default UiState; it is
        // checked right after the assignment, with no wait.
        auth.value = dev.convex.android.AuthState.Unauthenticated
        assertEquals(UiState(), vm.uiStateHolder.value)
    }
}
