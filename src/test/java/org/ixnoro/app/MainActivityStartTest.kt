package org.ixnoro.app

import android.view.WindowManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * S1: MainActivity starts with FLAG_SECURE and shows the shell: with no saved profile the role gate
 * lets the member in after its wait, and the bottom bar's tabs show over the discover tab.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mainActivityStartsSecureAndShowsTheShell() {
        val activity = compose.activity
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.isFinishing)

        compose.mainClock.advanceTimeBy(9_000)
        for (tab in listOf("Découvrir", "Rechercher", "Demandes", "Messages", "Profil")) {
            assertTrue(tab, compose.onAllNodesWithText(tab).fetchSemanticsNodes().isNotEmpty())
        }
    }
}
