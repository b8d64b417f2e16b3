package org.ixnoro.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import app.auth.LoggedOut
import app.network.AuthApi
import dev.convex.android.AuthState
import androidx.work.WorkManager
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * MainActivity starts with FLAG_SECURE and shows the shell: with no saved profile the role gate
 * lets a signed-in member in after its wait, and the bottom bar's tabs show over the discover tab;
 * a signed-out member gets the welcome screen and its way to the sign-in. A
 * notification's link opens its screen. The Profil tab's rows open their screens. A refused
 * notification permission shows its prompt.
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

    /** With two requests waiting for an answer, their reminders are queued through the app's WorkManager. */
    @Test
    fun mainActivityStartsSecureAndShowsTheShell() {
        val now = System.currentTimeMillis()
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("disclosureRequests:inbox", listOf("d1", "d2").joinToString(",", "[", "]") {
                """{"_id":"$it","_creationTime":${now - 2 * 86_400_000},"status":"PENDING","expiresAt":${now + 5 * 86_400_000}}"""
            })
        }
        signedIn()
        val activity = start()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.isFinishing)

        compose.mainClock.advanceTimeBy(9_000)
        assertTrue(tabsShown())
        val work = WorkManager.getInstance(activity)
        compose.waitUntil(10_000) { listOf("d1", "d2").all { work.getWorkInfosForUniqueWork("ixnoro-reminder-$it-unanswered").get().isNotEmpty() } }
    }

    /** A row of the Profil tab opens its screen, which takes the whole height (no bottom bar). */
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

    /**
     * Signed out, the app opens on the welcome screen, whose sign-in link opens the sign-in;
     * signing in there (the auth service's stand-in) signs the Convex client in and the Profil tab loads.
     */
    @Test
    fun signedOutStartShowsWelcomeThenSignIn() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        val service = app.signInStandIn()
        runBlocking { AuthApi(service.httpClient()).signUp("awa@example.org", "motdepasse1", "Awa") }
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setAnswer("userProfiles:resolveIdentifier", """{"email":"awa@example.org"}""")
            setQuery("userProfiles:me", """{"_id":"p1","displayName":"Awa D."}""")
        }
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

        compose.onNodeWithText("J'ai déjà un compte").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("90123456")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("motdepasse1")
        compose.onNodeWithText("Se connecter").performScrollTo().performClick()
        compose.waitUntil(10_000) { tabsShown() }
        assertTrue(app.container.avatarCache.client.authState.value is AuthState.Authenticated<*>)
        compose.onAllNodesWithText("Profil").onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        service.stop()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Signed out, the welcome carousel draws the public profiles (a photo that can't be read
     * shows the profile's initial), and a card leads to the sign-up.
     */
    @Test
    fun welcomeCarouselShowsTheProfilesAndLeadsToTheSignUp() {
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery(
                "teaser:publicCarousel",
                """[{"publicAlias":"Amina","ageYears":29,"residenceCountryLabel":"Sénégal","photoUrl":"file:///absent/amina.jpg"}]""",
            )
        }
        start()
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitUntil(10_000) { shown("Amina") && shown("A") }
        assertTrue(shown("29 ans · Sénégal"))
        compose.onNodeWithText("Amina").performClick()
        compose.waitUntil(5_000) { shown("Une femme") }
    }

    /** A staff account gets the admin screen and is signed out; going back reaches the welcome screen. */
    @Test
    fun staffAccountLeavesTheBlockForTheWelcomeScreen() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("userProfiles:me", """{"_id":"p1","displayName":"Admin","roleLevel":80}""")
        }
        signedIn()
        start()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Compte administrateur").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { app.container.threadCache.state.value == LoggedOut }

        compose.onNodeWithText("Retour à la connexion").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Commencer").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(tabsShown())
    }

    /** Signing out (the settings' and the Profil tab's logout) takes the member back to the welcome screen. */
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

    /** The `url` extra of the app's own notification intent opens its screen once the shell is in. */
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

    /** The inbox (opened by its link) draws a notification's card with its age; a tap marks it read. */
    @Test
    fun notificationInboxShowsACardAndMarksItRead() {
        val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
        val fiveMinutesAgo = System.currentTimeMillis() - 5 * 60_000
        val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery(
                "notifications:list",
                """{"page":[{"_id":"n1","title":"Nouvelle demande","body":"Awa souhaite vous connaître","createdAt":$fiveMinutesAgo}],"isDone":true,"continueCursor":"c1"}""",
            )
        }
        signedIn()
        start(Intent(app, MainActivity::class.java).putExtra("url", "/notifications"))
        compose.mainClock.advanceTimeBy(9_000)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Nouvelle demande").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("Awa souhaite vous connaître").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("il y a 5 min").fetchSemanticsNodes().isNotEmpty())

        compose.onNodeWithText("Nouvelle demande").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("notifications:markRead").isNotEmpty() }
        assertTrue(deployment.callsTo("notifications:markRead").single().toString().contains("n1"))
    }

    /**
     * The start asks for the notification permission (API 33+); refused, the shell shows
     * "Notifications désactivées" over the tabs until "Plus tard".
     */
    @Test
    fun refusedNotificationPermissionShowsThePrompt() {
        ConvexDeployment.at(BuildConfig.CONVEX_URL).reset()
        signedIn()
        val activity = start()
        compose.waitUntil(10_000) { tabsShown() }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertTrue(compose.onAllNodesWithText("Notifications d\u00e9sactiv\u00e9es").fetchSemanticsNodes().isEmpty())

        activity.runOnUiThread {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Notifications d\u00e9sactiv\u00e9es").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(tabsShown())
        compose.onNodeWithText("Plus tard").performClick()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Notifications d\u00e9sactiv\u00e9es").fetchSemanticsNodes().isEmpty())
    }
}
