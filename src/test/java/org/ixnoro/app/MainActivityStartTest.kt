package org.ixnoro.app

import android.content.Intent
import android.view.WindowManager
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * S1: MainActivity starts with FLAG_SECURE and shows the shell: with no saved profile the role gate
 * lets a signed-in member in after its wait, and the bottom bar's tabs show over the discover tab;
 * a signed-out member gets the welcome screen (A1) and its way to the sign-in (A3). S2: a
 * notification's link opens its screen. P5: the Profil tab's rows open their screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class MainActivityStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** The activity ends with its test, and its view models' coroutines with it. */
    @After
    fun end() = scenarios.forEach { it.close() }

    private fun start(intent: Intent? = null): MainActivity {
        var activity: MainActivity? = null
        val scenario = (if (intent != null) ActivityScenario.launch<MainActivity>(intent) else ActivityScenario.launch(MainActivity::class.java)).also { scenarios += it }
        scenario.onActivity { activity = it }
        return activity!!
    }

    private fun tabsShown() = listOf("Découvrir", "Rechercher", "Demandes", "Messages", "Profil")
        .all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mainActivityStartsSecureAndShowsTheShell() {
        signedIn()
        val activity = start()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.isFinishing)

        compose.mainClock.advanceTimeBy(9_000)
        assertTrue(tabsShown())
    }

    /** P5: a row of the Profil tab opens its screen, which takes the whole height (no bottom bar). */
    @Test
    fun profileTabRowOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("userProfiles:me", """{"_id":"p1","displayName":"Awa D."}""")
        }
        signedIn()
        start()
        compose.waitUntil(10_000) { tabsShown() }

        compose.onAllNodesWithText("Profil").onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Profils mis de côté"))
        compose.onNodeWithText("Profils mis de côté").performClick()
        compose.waitForIdle()

        assertTrue(compose.onAllNodesWithText("Mes favoris").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Profils mis de côté").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText("Rechercher").fetchSemanticsNodes().isEmpty())
    }

    /** A1/A3: signed out, the app opens on the welcome screen, whose sign-in link opens the sign-in. */
    @Test
    fun signedOutStartShowsWelcomeThenSignIn() {
        val activity = start()
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(tabsShown())

        compose.onNodeWithText("J'ai déjà un compte").performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Se connecter").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isEmpty())

        // Sign-in and sign-up link to each other without piling up: back from the sign-in is the welcome screen.
        compose.onNodeWithText("Créer un compte").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Déjà un compte ?").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Se connecter").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pas encore de compte ?").fetchSemanticsNodes().isNotEmpty() }
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A3: signing out (the settings' and the Profil tab's logout) takes the member back to the welcome screen. */
    @Test
    fun signOutReturnsToWelcome() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        signedIn()
        start()
        compose.waitUntil(10_000) { tabsShown() }

        runBlocking { app.container.authRepository.logout(app) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(tabsShown())
    }

    /** S2: the `url` extra of the app's own notification intent opens its screen once the shell is in. */
    @Test
    fun notificationLinkOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        signedIn()
        start(Intent(app, MainActivity::class.java).putExtra("url", "/favoris"))
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitForIdle()

        assertTrue(compose.onAllNodesWithText("Mes favoris").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Rechercher").fetchSemanticsNodes().isEmpty())
    }
}
