package org.ixnoro.app

import android.view.WindowManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** S1 (waits with MainActivity for the shell's ContentScreen): MainActivity starts with FLAG_SECURE and shows the shell. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun mainActivityStartsSecure() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.isFinishing)
    }
}
