package org.ixnoro.app

import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.Authenticated
import app.auth.LoggedOut
import app.push.PushAvailability
import app.notifications.pushAvailability
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/**
 * The app starts from IxnoroApp (the manifest names it): the container is built, the session
 * restore it launches resolves a fresh install as signed out, and the container hands out the
 * objects the start and the services read under their names. Then MainActivity, as the host starts
 * it, with the auth service's stand-in on this machine (the README's start command): the welcome
 * screen shows at once with its carousel photo fetched from this machine, and a sign-up from it
 * reaches the stand-in and opens the tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** The activity ends with its test. */
    @After
    fun end() = scenarios.forEach { it.close() }

    @Test
    fun appStartsSignedOutWithItsContainer() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        val container = app.container

        val session = withTimeout(10_000) { container.threadCache.state.filterNotNull().first() }
        assertEquals(LoggedOut, session)
        listOf(container.messageOutbox, container.sessionReminders, container.httpClient, container.pushRepository,
            container.callController, container.updateRepository, container.notifier, container.callState).forEach(::assertNotNull)
        // No google-services values here: the start-up tasks leave Firebase uninitialised.
        assertEquals(PushAvailability.NO_FIREBASE, app.pushAvailability())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mainActivitySignsUpFromTheWelcomeScreen() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        val service = app.signInStandIn()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val photos = MockWebServer().apply { enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))) }
        val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("teaser:publicCarousel", """[{"publicAlias":"Amina","ageYears":29,"photoUrl":"${photos.url("/amina.png")}"}]""")
            setAnswer("phoneOtp:requestCode", """{"sent":true,"channel":"sms"}""")
            setAnswer("phoneOtp:verifyCode", """{"verified":false}""")
        }
        ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
        // Signed out, no member's profile is awaited: the welcome screen shows before the
        // profile wait's 8 s fallback.
        val launched = compose.mainClock.currentTime
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.mainClock.currentTime - launched < 8_000)
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Amina").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("/amina.png", photos.takeRequest(1, TimeUnit.SECONDS)?.path)
        photos.shutdown()

        compose.onNodeWithText("Commencer").performClick()
        compose.onNodeWithText("Une femme").performClick()
        // The form's fields in their order: name, phone, e-mail, password, confirmation.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("90123456")
        fields[3].performTextInput("motdepasse1")
        fields[4].performTextInput("motdepasse1")
        compose.onNodeWithText("Recevoir le code").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Code reçu").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("654321")
        compose.onNodeWithText("Valider").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Code incorrect ou expiré.").fetchSemanticsNodes().isNotEmpty() }
        // The code's error goes once the code is edited.
        deployment.setAnswer("phoneOtp:verifyCode", """{"verified":true}""")
        compose.onNode(hasSetTextAction()).performTextReplacement("123456")
        assertTrue(compose.onAllNodesWithText("Code incorrect ou expiré.").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Valider").performClick()

        compose.waitUntil(20_000) { listOf("Rechercher", "Demandes", "Messages").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        assertTrue(app.container.threadCache.state.value is Authenticated)
        assertTrue(service.tokensIssued > 0)
        service.stop()
    }
}
