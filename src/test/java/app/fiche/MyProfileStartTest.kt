/*
 * Launches MainActivity under Robolectric, with IxnoroApp as the application and the deployment at
 * the build's Convex URL, and checks whole-app flows through the Compose tree. Each test goes
 * through start, which replaces the container's upload factory, seeds the compliance hold and
 * vault list, signs in and launches the activity. It can open the activity on a path, then moves
 * the compose clock forward. The end method closes every launched scenario and stops the service.
 * Waits that need work resumed on the main thread idle Robolectric's main looper inside their
 * condition.
 */
package app.fiche

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.di.SettingsRepository
import app.network.UploadRequestFactory
import app.theme.AppColors
import app.theme.ThemeMode
import androidx.compose.ui.graphics.toArgb
import auth.SignInStandIn
import dev.convex.android.ConvexDeployment
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.MainActivity
import org.ixnoro.app.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * My profile from the app's start: opening "Ma fiche" sends nothing and a refused submit keeps
 * the screen with its hint; a picked photo is cropped and uploaded; the counts show and an
 * unlock shows its result; a theme chosen in Paramètres is kept and the app redraws in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class MyProfileStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
    /**
     * JUnit builds a new instance per test, so the deployment is reset before each one.
     */
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL).apply { reset() }
    /**
     * Started with each instance and stopped in end.
     */
    private val service = SignInStandIn().start()
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun end() {
        scenarios.forEach { it.close() }
        service.stop()
    }

    /** Signed in, opened on [path]; uploads reach the stand-in through its own client. */
    private fun start(path: String?): Activity {
        // The field is replaced by reflection with a lazy that already holds a factory on the
        // service's client, before the activity launches.
        AppContainer::class.java.getField("overlayStore").apply { isAccessible = true }
            .set(app.container, lazyOf(UploadRequestFactory(service.httpClient())))
        // No compliance hold and an empty vault: no photo or real name is on file.
        deployment.setQuery("complianceEnforcement:myHold", "null")
        deployment.setQuery("vault:list", "[]")
        signedIn()
        var activity: Activity? = null
        // The path travels as the url extra; without one the activity opens on its default screen.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).apply { if (path != null) putExtra("url", path) })
            .also { scenarios += it }.onActivity { activity = it }
        // Moves the compose clock 9000 ms forward, so time-based UI shown at launch has run before
        // the test looks.
        compose.mainClock.advanceTimeBy(9_000)
        return activity!!
    }

    /**
     * Counts matching nodes instead of asserting, so it can serve as a waitUntil condition without
     * throwing.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun openingSendsNothingAndARefusedSubmitKeepsTheScreenWithItsHint() {
        start("/mon-profil")
        compose.waitUntil(10_000) { shown("Soumettre pour vérification") }
        compose.waitForIdle()
        // Opening the screen alone submitted nothing.
        assertEquals(emptyList<Any>(), deployment.callsTo("verificationRequests:submitForReview"))

        compose.onNodeWithText("Soumettre pour vérification").performScrollTo().performClick()
        compose.waitUntil(5_000) { shown("Ajoutez votre photo, votre vrai nom et un numéro de téléphone ou WhatsApp avant de soumettre votre fiche.") }
        // One more second of clock, after which the screen with its button is still there.
        compose.mainClock.advanceTimeBy(1_000)
        assertTrue(shown("Soumettre pour vérification"))
        assertEquals(emptyList<Any>(), deployment.callsTo("verificationRequests:submitForReview"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPhotoIsCroppedAndUploaded() {
        deployment.setAnswer("action:vaultUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=p\"")
        deployment.setAnswer("vault:upsert", "\"v1\"")
        val activity = start("/mon-profil")
        compose.waitUntil(10_000) { shown("Choisir une photo") }

        // A 300 by 200 PNG, served for the photo URI through the shadow content resolver.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val photo = Uri.parse("content://fiche.test/photo.png")
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        compose.onNodeWithText("Choisir une photo").performScrollTo().performClick()
        // The picker started for a result is answered with RESULT_OK and the photo URI.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        // The crop editor decodes off the main thread and shows the image from it.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("Valider") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // Validating starts the crop and the upload; the wait below idles the main looper until
        // the upsert is recorded.
        compose.onNodeWithText("Valider").performClick()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); deployment.callsTo("vault:upsert").isNotEmpty() }
        val upsert = deployment.callsTo("vault:upsert").single()
        assertEquals(JsonPrimitive("photo"), upsert["fieldKey"])
        val sent = service.uploads.getValue((upsert["storageId"] as JsonPrimitive).content)
        // A JPEG of the square frame.
        assertEquals(0xFF.toByte() to 0xD8.toByte(), sent[0] to sent[1])
    }

    @Test
    fun countsShowAndAnUnlockShowsItsResult() {
        // Counts seeded with an unlock cost of 2, which the button text shows.
        deployment.setQuery("profileViews:myViewsCount", """{"totalViews":7,"distinctViewers":4,"lockedViewers":3,"unlockEnabled":true,"unlockCost":2}""")
        // One viewer page, marked done.
        deployment.setQuery("profileViews:myViewers", """{"page":[{"_id":"w1","viewsCount":2,"lastViewedAt":1.7E12,"fiche":{"_id":"f9","publicAlias":"Moussa"}}],"isDone":true,"continueCursor":""}""")
        // The unlock reveals 3 viewers, the number the result text shows.
        deployment.setAnswer("profileViews:unlockViewers", """{"unlockedUpTo":1,"revealedViewers":3,"creditsSpent":2}""")
        // Opens the default screen, since no path is given.
        start(null)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Découvrir")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Qui a vu ma fiche").performClick()
        compose.waitUntil(10_000) { shown("Moussa") }
        assertTrue(shown("Les membres qui ont consulté votre fiche."))

        compose.onNodeWithText("Débloquer pour 2 tokens").performClick()
        // The first click asks for confirmation; the second uses the tokens.
        compose.waitUntil(5_000) { shown("Utiliser 2 tokens") }
        compose.onNodeWithText("Utiliser 2 tokens").performClick()
        compose.waitUntil(10_000) { shown("3 visiteurs sont maintenant visibles.") }
        // Exactly one unlock call for the confirmed request.
        assertEquals(1, deployment.callsTo("profileViews:unlockViewers").size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChosenThemeIsStoredAndApplied() {
        // Opens the settings screen, where the theme choices and sign-out show.
        val activity = start("/parametres")
        compose.waitUntil(10_000) { shown("Sombre") }
        assertTrue(shown("Système") && shown("Clair") && shown("Se déconnecter"))

        compose.onNodeWithText("Sombre").performClick()
        // The preferences write resumes on the main thread, which the condition runs.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); app.container.settingsRepository.value.themeMode.value == ThemeMode.DARK }
        // Kept: a settings repository read afresh finds it.
        val scope = CoroutineScope(SupervisorJob())
        val stored = runBlocking { SettingsRepository(app, scope).themeMode.first { it != ThemeMode.SYSTEM } }
        scope.cancel()
        assertEquals(ThemeMode.DARK, stored)
        // Applied: the screen is drawn on the dark background.
        compose.waitForIdle()
        val view = activity.window.decorView
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Samples a pixel at the horizontal centre, 4 px above the bottom edge, against the dark
        // theme's surface colour.
        assertEquals(AppColors.dark.surface.toArgb(), screen.getPixel(screen.width / 2, screen.height - 4))
    }
}
