package org.ixnoro.app

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import dev.convex.android.ConvexDeployment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start, the version gate's update prompt shows over the shell (here signed
 * out); its update button queues the download; an offered update hides for the run with its other
 * button, a required one stays, back key included.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class UpdatePromptTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** The activity ends with its test, and the gate is not left to the next tests. */
    @After
    fun end() {
        scenarios.forEach { it.close() }
        deployment.reset()
    }

    /** The running app is version 36; the gate offers 40, required from [minVersionCode]. */
    private fun startWithGate(minVersionCode: Int): ActivityScenario<MainActivity> {
        deployment.reset()
        deployment.setQuery(
            "appConfig:androidVersionGate",
            """{"minVersionCode":$minVersionCode,"latestVersionCode":40,"latestVersionName":"0.15.0","apkUrl":"https://app.example/ixnoro-40.apk"}""",
        )
        val scenario = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
        compose.waitUntil(10_000) { shown() }
        return scenario
    }

    private fun prompt() = compose.onAllNodesWithText("0.15.0", substring = true, useUnmergedTree = true)

    private fun shown() = prompt().fetchSemanticsNodes().isNotEmpty()

    /** The prompt's two buttons, in their order: later, then the update action (the scrim that holds them merges its text). */
    private fun buttons(): SemanticsNodeInteractionCollection =
        compose.onNodeWithText("0.15.0", substring = true, useUnmergedTree = true).onParent().onChildren().filter(hasClickAction())

    @Test
    fun offeredUpdateQueuesItsDownloadAndHidesForTheRun() {
        startWithGate(30)

        buttons()[1].performClick()
        compose.waitForIdle()
        buttons()[1].assertIsNotEnabled()
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("app-update-40").get().size)

        buttons()[0].performClick()
        compose.waitForIdle()
        assertFalse(shown())
    }

    @Test
    fun requiredUpdateCannotBeHidden() {
        val scenario = startWithGate(40)

        buttons()[0].performClick()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()

        assertTrue(shown())
        scenario.onActivity { assertFalse(it.isFinishing) }
    }
}
