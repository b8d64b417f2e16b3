/*
 * Exercises FicheViewModel against the in-process deployment and a SignInStandIn HTTP service that
 * keeps uploaded bytes by storage id. The view model is built from real repositories sharing one
 * client, an upload factory on the service's HTTP client, and a flow of auth state; passing
 * Authenticated makes the signed-in queries load. Tests seed queries and answers, call the view
 * model or the helper actions built on it, then check the recorded mutation arguments and wait on
 * formState, vaultState or galleryState. Calls that may land after the triggering call returns are
 * read through the polling calls helper. One test renders ProfileFormScreen through the compose
 * rule.
 */
package app.fiche

import app.testing.resetMainAfter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.convex.CatalogRepository
import app.convex.ConvexDataSource
import app.convex.ConvexDataSource2
import app.convex.MatchVaultApi
import app.convex.ProfileRepository
import app.convex.VaultRepository
import app.data.model.Gender
import app.data.model.LivingArrangement
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import app.testing.NoSignIn

/** The fiche form, the vault and the gallery, through FicheViewModel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FicheViewModelTest {
    /**
     * Used only by the test that renders the screen.
     */
    @get:Rule
    val compose = createComposeRule()

    private val url = "https://fiche.convex.test"
    private val deployment = ConvexDeployment.at(url)
    /**
     * Its uploads map, looked up by the storageId a mutation carried, lets a test compare the
     * exact bytes sent.
     */
    private val service = SignInStandIn()
    private val scope = CoroutineScope(SupervisorJob())
    private val created = mutableListOf<FicheViewModel>()
    private val noSignIn = NoSignIn

    @Before
    fun setUp() {
        deployment.reset()
        // Started before any view model asks it for an HTTP client.
        service.start()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        // View models and the cache scope go first, then the service stops.
        resetMainAfter(created, scope)
        service.stop()
    }

    /**
     * Unauthenticated by default, so none of the signed-in queries load unless a test passes
     * Authenticated.
     */
    private fun viewModel(auth: AuthState<String> = AuthState.Unauthenticated): FicheViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val client = ConvexClientWithAuth(url, noSignIn)
        return FicheViewModel(
            context,
            ProfileRepository(client, EncryptedFileCache(context, scope)),
            ConvexDataSource(client),
            VaultRepository(client),
            ConvexDataSource2(client),
            MatchVaultApi(client),
            CatalogRepository(client),
            UploadRequestFactory(service.httpClient()),
            MutableStateFlow(auth),
        ).also { created += it }
    }

    /**
     * Polls every 10 ms until at least one call to name is recorded, or times out after 5 s, then
     * returns the list read afresh.
     */
    private suspend fun calls(name: String) = withTimeout(5_000) {
        while (deployment.callsTo(name).isEmpty()) delay(10)
        deployment.callsTo(name)
    }

    /**
     * Returns the first state satisfying done, or fails after 5 s.
     */
    private suspend fun <T> StateFlow<T>.until(done: (T) -> Boolean): T = withTimeout(5_000) { first(done) }

    /**
     * Fills every required field; the padded alias checks trimming, and zero children with
     * WITH_CHILDREN checks that the arrangement is dropped.
     */
    private val complete = FicheForm(
        publicAlias = " Awa ", birthDateText = "01-02-1990", maritalStatusId = "m1", ethnicityId = "e1",
        professionText = "Couturière", physicalDescription = "Grande", residenceCountryId = "ne",
        residenceCity = "Niamey", seekingText = "Un homme sérieux", childrenCount = 0,
        livingArrangement = LivingArrangement.WITH_CHILDREN,
    )

    @Test
    fun editedFicheIsSavedThenPausedAndContactDetailsSaved() = runBlocking<Unit> {
        deployment.setAnswer("matrimonialProfiles:upsertMine", "\"f1\"")
        val vm = viewModel()
        // Replaces the form with the complete draft.
        vm.resetState { complete }
        // reloadStatus returns whether the fiche was accepted and saved: true here, false in the
        // validation cases.
        assertTrue(vm.reloadStatus())
        val sent = deployment.callsTo("matrimonialProfiles:upsertMine").single()
        // The padded alias is sent trimmed.
        assertEquals(JsonPrimitive("Awa"), sent["publicAlias"])
        assertEquals(JsonPrimitive("Niamey"), sent["residenceCity"])
        // No children: the living arrangement the draft still holds is left out.
        assertFalse(sent.containsKey("livingArrangement"))
        // lastSavedForm keeps the draft as typed, with the padded alias, not the trimmed payload.
        assertEquals(complete, vm.formState.until { it.saved }.lastSavedForm)

        // Pausing goes through requestAction; its call is read with the polling helper.
        vm.requestAction(ResumeStatus.PAUSE) { FetchSourceCoroutine(vm)() }
        assertEquals(1, calls("matrimonialProfiles:pauseMine").size)

        // The phone is sent trimmed: " +22790000000 " becomes "+22790000000".
        SaveContactAction(vm, ContactForm("Awa D.", " +22790000000 ", ""))()
        assertEquals(JsonPrimitive("+22790000000"), deployment.callsTo("userProfiles:updateContact").single()["phone"])
        vm.vaultState.until { it.savedContact && !it.savingContact }
    }

    @Test
    fun signedInFicheLoadsIntoTheFormAndTheContactForm() = runBlocking<Unit> {
        // Signed-in seed: a fiche with a numeric birthDate and two children.
        deployment.setQuery("matrimonialProfiles:mine", """{"_id":"f1","publicAlias":"Awa","gender":"FEMME","birthDate":633830400000,"residenceCity":"Niamey","childrenCount":2}""")
        // A photo item with a file sets hasPhoto; the real_name item holds only a space.
        deployment.setQuery("vault:list", """[{"_id":"v1","fieldKey":"photo","hasFile":true},{"_id":"v2","fieldKey":"real_name","valueText":" "}]""")
        deployment.setQuery("userProfiles:me", """{"_id":"u1","displayName":"Awa D.","whatsapp":"+22791000000"}""")
        val vm = viewModel(AuthState.Authenticated("jwt"))
        val loaded = vm.formState.until { it.loaded && it.hasPhoto && it.hasWhatsapp }
        // The numeric birthDate comes back as the form's day-month-year text, and isAnonymous
        // reads false.
        assertEquals(FicheForm(publicAlias = "Awa", isAnonymous = false, gender = Gender.FEMME, birthDateText = "01-02-1990", residenceCity = "Niamey", childrenCount = 2), loaded.form)
        // Right after loading, the saved form equals the form, so there are no unsaved edits.
        assertEquals(loaded.form, loaded.lastSavedForm)
        // A blank real name does not count, so the submit hint names it alone.
        assertFalse(loaded.hasRealName)
        // The contact form takes the profile's displayName and whatsapp; the phone, absent from
        // the profile, is empty.
        assertEquals(ContactForm("Awa D.", "", "+22791000000"), vm.vaultState.until { it.contact.displayName.isNotEmpty() }.contact)
    }

    @Test
    fun validationActionErrorsSubmitBlockAndUnpublish() = runBlocking<Unit> {
        val vm = viewModel()
        // Validation: every required field is named, and an under-18 birth date is refused.
        assertFalse(vm.reloadStatus())
        assertEquals(
            setOf("publicAlias", "birthDate", "maritalStatusId", "ethnicityId", "professionText",
                "physicalDescription", "residenceCountryId", "residenceCity", "seekingText"),
            vm.formState.until { it.fieldErrors.isNotEmpty() }.fieldErrors.keys,
        )
        vm.resetState { complete.copy(birthDateText = "01-01-2020") }
        assertFalse(vm.reloadStatus())
        // With every other field valid, only the age error remains.
        assertEquals(mapOf("birthDate" to "Vous devez avoir au moins 18 ans."), vm.formState.until { it.fieldErrors.size == 1 }.fieldErrors)
        // The 31st of February is not a date, so the format message shows instead of the age one.
        vm.resetState { complete.copy(birthDateText = "31-02-1990") }
        assertFalse(vm.reloadStatus())
        assertEquals("Date invalide — format attendu : JJ-MM-AAAA.", vm.formState.until { it.fieldErrors["birthDate"]!!.startsWith("Date") }.fieldErrors["birthDate"])
        // None of the three refused attempts reached the upsert.
        assertEquals(emptyList<Any>(), deployment.callsTo("matrimonialProfiles:upsertMine"))

        // A refused resume shows the server's message and opens the gate again.
        deployment.raise("matrimonialProfiles:resumeMine", "LOCKED", "Fiche verrouillée.")
        // The refused resume leaves actionInProgress null and puts the server's text in
        // actionError.
        vm.requestAction(ResumeStatus.RESUME) { ProfileFetchAction(vm)() }
        val failed = vm.formState.until { it.actionError != null }
        assertEquals("Fiche verrouillée.", failed.actionError)
        assertNull(failed.actionInProgress)

        // Submitting without photo, real name or contact is stopped before any call.
        vm.reloadPhotos()
        assertEquals(
            "Ajoutez votre photo, votre vrai nom et un numéro de téléphone ou WhatsApp avant de soumettre votre fiche.",
            vm.formState.until { it.submitAttempts == 1 }.submitHint,
        )
        // Once nothing is missing the submit reaches the deployment, whose refusal is shown.
        deployment.raise("verificationRequests:submitForReview", "INCOMPLETE", "Fiche incomplète.")
        // Setting these three flags by hand is enough for the missing-items check to let the
        // submit through.
        listOf(vm.hasPhoto, vm.hasRealName, vm.hasDisplayName).forEach { it.value = true }
        vm.reloadPhotos()
        assertEquals("Fiche incomplète.", vm.formState.until { it.submitAttempts == 2 && it.submitError != null }.submitError)

        // Unpublishing for edit puts the stored fiche back into the form and clears the attempts.
        vm.requestAction(ResumeStatus.UNPUBLISH) { LoadDataAction(vm)() }
        val reset = vm.formState.until { it.actionInProgress == null && it.submitAttempts == 0 }
        assertEquals(FicheForm(), reset.form)
        assertEquals(1, deployment.callsTo("matrimonialProfiles:unpublishForEdit").size)
    }

    @Test
    fun vaultPhotoIsUploadedThenMadePublicAndAFailedDeleteIsShown() = runBlocking<Unit> {
        deployment.setAnswer("action:vaultUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        deployment.setAnswer("vault:upsert", "\"v1\"")
        val vm = viewModel()
        // A 1500-byte pattern, so array equality catches a truncated or reordered upload.
        val bytes = ByteArray(1_500) { it.toByte() }
        vm.uploadCroppedPhoto(bytes)
        val upsert = deployment.callsTo("vault:upsert").single()
        assertEquals(JsonPrimitive("photo"), upsert["fieldKey"])
        // The storageId in the upsert is the key the service filed the uploaded bytes under.
        assertArrayEquals(bytes, service.uploads[(upsert["storageId"] as JsonPrimitive).content])
        // Progress is cleared once the upload is no longer running.
        assertNull(vm.vaultState.until { !it.uploadingPhoto }.photoUploadProgress)

        // selectOption with true makes item v1 public through setVisibility.
        vm.selectOption("v1", true)
        val visibility = calls("vault:setVisibility").single()
        assertEquals(JsonPrimitive("v1"), visibility["vaultItemId"])
        assertEquals(JsonPrimitive(true), visibility["isPublic"])

        deployment.raise("vault:remove", "NOT_FOUND", "Document introuvable.")
        // The refused removal of v2 surfaces as idDocumentError with the server's message.
        DeleteIdentityJob(vm, "v2").run()
        assertEquals("Document introuvable.", vm.vaultState.until { it.idDocumentError != null }.idDocumentError)
    }

    @Test
    fun galleryPhotoIsAddedCaptionedMovedAndRemoved() = runBlocking<Unit> {
        deployment.setAnswer("vaultItems:galleryGenerateUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=g\"")
        deployment.setAnswer("vaultItems:galleryAdd", "\"g1\"")
        val vm = viewModel()
        val bytes = ByteArray(800) { (it * 3).toByte() }
        // The gallery add records kind PHOTO and a storageId whose bytes must match.
        AddPhotoCoroutine(vm, bytes)()
        val added = deployment.callsTo("vaultItems:galleryAdd").single()
        assertEquals(JsonPrimitive("PHOTO"), added["kind"])
        assertArrayEquals(bytes, service.uploads[(added["storageId"] as JsonPrimitive).content])
        assertNull(vm.galleryState.value.error)

        // The caption is trimmed before it is sent.
        SaveCaptionAction(vm, "g1", "  Notre mariage ")()
        assertEquals(JsonPrimitive("Notre mariage"), deployment.callsTo("vaultItems:galleryUpdate").single()["caption"])

        // selectItem with true sends a reorder with direction UP.
        vm.selectItem("g1", true)
        assertEquals(JsonPrimitive("UP"), calls("vaultItems:galleryReorder").single()["direction"])

        deployment.raise("vaultItems:galleryRemove", "FORBIDDEN", "Suppression refusée.")
        SuppressRecordJob(vm, "g1").run()
        assertEquals("Suppression refusée.", vm.galleryState.until { it.error != null }.error)
        // A single call shows the refused removal was not retried.
        assertEquals(1, deployment.callsTo("vaultItems:galleryRemove").size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun croppedPhotoIsEncodedAsJpegOfTheFrameAndUploaded() = runBlocking<Unit> {
        deployment.setAnswer("action:vaultUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=c\"")
        deployment.setAnswer("vault:upsert", "\"v1\"")
        val vm = viewModel()
        // The editor holds the picked file until the crop is uploaded, then is cleared.
        val editor = mutableStateOf<CroppableFile?>(Uri.parse("content://picked/photo"))
        val saving = mutableStateOf(true)
        val cropError = mutableStateOf(false)
        // A 400x200 image in a 100x100 frame at zoom 1 is scaled by 1/2: the frame holds its 200x200 centre.
        val source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        // The job crops source into the frame, encodes it and hands it to JpegUploadAction.
        PhotoCompressionJob(source, 100f, 100f, mutableStateOf(CropTransform(1f, 0f, 0f, 0)), saving, cropError, JpegUploadAction(vm, editor, 0)).run()
        assertNull(editor.value)
        // After success, neither the saving flag nor the crop error is set.
        assertFalse(saving.value || cropError.value)
        val upsert = calls("vault:upsert").single()
        assertEquals(JsonPrimitive("photo"), upsert["fieldKey"])
        val sent = service.uploads.getValue((upsert["storageId"] as JsonPrimitive).content)
        // inJustDecodeBounds reads only the header, giving the type and size without decoding
        // pixels: a 200 by 200 JPEG.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(sent, 0, sent.size, bounds)
        assertEquals("image/jpeg" to (200 to 200), bounds.outMimeType to (bounds.outWidth to bounds.outHeight))
    }

    @Test
    fun captionTypedInTheItemSheetOfTheScreenReachesTheUpdateMutation() = runBlocking<Unit> {
        // One gallery item with caption "Ancienne", which the screen shows as text to click.
        deployment.setQuery("vaultItems:galleryMine", """[{"_id":"g1","kind":"PHOTO","caption":"Ancienne"}]""")
        deployment.setAnswer("vaultItems:galleryUpdate", "null")
        val vm = viewModel(AuthState.Authenticated("jwt"))
        vm.galleryState.until { it.loaded }
        compose.setContent { ProfileFormScreen(vm) }
        // Clicking the caption opens the item sheet, whose editable field is found by its set-text
        // action and current text.
        compose.onNodeWithText("Ancienne").performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("Ancienne")).performTextReplacement("Notre mariage")
        compose.onNodeWithText("Enregistrer la légende").performScrollTo().performClick()
        val update = calls("vaultItems:galleryUpdate").single()
        // The update names item g1 and carries the replaced caption.
        assertEquals(JsonPrimitive("g1") to JsonPrimitive("Notre mariage"), update["itemId"] to update["caption"])
    }
}
