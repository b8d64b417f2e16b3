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
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.TokenStore
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * S1: MainActivity starts with FLAG_SECURE and shows the shell: with no saved profile the role gate
 * lets the member in after its wait, and the bottom bar's tabs show over the discover tab. S2: a
 * notification's link opens its screen. P5: the Profil tab's rows open their screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class MainActivityStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun start(intent: Intent? = null): MainActivity {
        var activity: MainActivity? = null
        val scenario = if (intent != null) ActivityScenario.launch<MainActivity>(intent) else ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        return activity!!
    }

    private fun tabsShown() = listOf("Découvrir", "Rechercher", "Demandes", "Messages", "Profil")
        .all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mainActivityStartsSecureAndShowsTheShell() {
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
        // A session saved by an earlier sign-in, with a Convex token still fresh for an hour.
        TokenStore(app).apply {
            prefs.edit().putString("session_token", "s1").apply()
            saveJwt("jwt1")
            saveExpiry(System.currentTimeMillis() + 3_600_000)
        }
        runBlocking { app.container.avatarCache.client.loginFromCache() }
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

    /** S2: the `url` extra of the app's own notification intent opens its screen once the shell is in. */
    @Test
    fun notificationLinkOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        start(Intent(app, MainActivity::class.java).putExtra("url", "/favoris"))
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitForIdle()

        assertTrue(compose.onAllNodesWithText("Mes favoris").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Rechercher").fetchSemanticsNodes().isEmpty())
    }
}
