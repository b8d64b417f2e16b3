/*
 * Starts the whole app signed in and checks the compliance hold sheet: with a hold from
 * complianceEnforcement:myHold, the sheet shows over the tabs and an ID document picked as a PDF
 * is uploaded and recorded with vault:upsert; with a null hold, only the tabs show until a hold
 * arrives. start() points the app container's upload factory at the local service's HTTP client
 * before signing in, so the uploaded bytes can be read back from service.uploads. Every launched
 * scenario is kept so end() can close it before stopping the service.
 */
package app.compliance

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.network.UploadRequestFactory
import auth.SignInStandIn
import dev.convex.android.ConvexDeployment
import java.io.ByteArrayInputStream
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.MainActivity
import org.ixnoro.app.signedIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the app's start: a signed-in member whose fiche is held gets the hold sheet over the
 * tabs, and a PDF picked for the ID document is uploaded and recorded in the vault; without a hold
 * the tabs show alone, and a hold that arrives later brings the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class ComplianceHoldStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
    /**
     * The app talks to the deployment at BuildConfig.CONVEX_URL, which is reset once for each test
     * instance.
     */
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL).apply { reset() }
    private val service = SignInStandIn().start()
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun end() {
        scenarios.forEach { it.close() }
        service.stop()
    }

    /** Signed in with a fresh token; uploads reach the stand-in through its own client. */
    private fun start(): Activity {
        // Swaps the container's overlayStore field for a Lazy of an UploadRequestFactory on the
        // service's own client; this must happen before launch so the activity picks it up.
        AppContainer::class.java.getField("overlayStore").apply { isAccessible = true }
            .set(app.container, lazyOf(UploadRequestFactory(service.httpClient())))
        signedIn()
        var activity: Activity? = null
        // onActivity hands over the started activity, which the picker test needs to read and
        // answer the intent it starts.
        ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }.onActivity { activity = it }
        // Advances the Compose main clock by 9 s so the start-up screens are past before the tests
        // look for the hold sheet or the tabs.
        compose.mainClock.advanceTimeBy(9_000)
        return activity!!
    }

    /**
     * True when at least one node has this text.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Two reasons, a photo and the identity document, with the message the sheet shows as is.
     */
    private val hold = """{"reasons":["PHOTO","IDENTITY_DOCUMENT"],"heldAt":1.7E12,"message":"Documents à renvoyer."}"""

    @Test
    fun heldFicheShowsTheSheetAndAPickedPdfReachesTheVault() {
        deployment.setQuery("complianceEnforcement:myHold", hold)
        deployment.setAnswer("action:vaultUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        deployment.setAnswer("vault:upsert", "\"v1\"")
        val activity = start()
        // The sheet's upload button, its message and its photo button show together.
        compose.waitUntil(10_000) { shown("Charger un fichier") }
        assertTrue(shown("Documents à renvoyer.") && shown("Envoyer une photo"))

        val bytes = "%PDF-1.4 id".toByteArray()
        val pdf = Uri.parse("content://compliance.test/id.pdf")
        // Registers PdfProvider under authority compliance.test, so the resolver types the URI as
        // application/pdf; the bytes come from the stream registered next.
        Robolectric.setupContentProvider(PdfProvider::class.java, "compliance.test")
        shadowOf(app.contentResolver).registerInputStream(pdf, ByteArrayInputStream(bytes))
        compose.onNodeWithText("Charger un fichier").performClick()
        // The button starts an ACTION_GET_CONTENT picker for a result; answering it with the PDF's
        // URI stands for the user's pick.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pdf))

        compose.waitUntil(10_000) { shown("Nouveau document reçu.") }
        // The document is recorded under fieldKey "id_document", and its storageId maps to exactly
        // the bytes the service received.
        val upsert = deployment.callsTo("vault:upsert").single()
        assertEquals(JsonPrimitive("id_document"), upsert["fieldKey"])
        assertArrayEquals(bytes, service.uploads[(upsert["storageId"] as JsonPrimitive).content])
    }

    @Test
    fun withoutAHoldTheTabsShowAloneUntilOneArrives() {
        deployment.setQuery("complianceEnforcement:myHold", "null")
        start()
        // Without a hold, the tabs show and the sheet's upload button does not.
        compose.waitUntil(10_000) { shown("Découvrir") }
        assertFalse(shown("Charger un fichier"))

        // Changing the query's answer while the app runs is enough to bring the sheet up, without
        // a restart.
        deployment.setQuery("complianceEnforcement:myHold", hold)
        compose.waitUntil(10_000) { shown("Charger un fichier") }
    }

    /** A document provider that types what it holds as PDF (the bytes are registered with the resolver). */
    class PdfProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }
}
