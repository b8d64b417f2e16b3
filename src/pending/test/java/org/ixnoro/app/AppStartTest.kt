package org.ixnoro.app

import android.content.Context
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * S1 (pending with the container and the shell; needs `android:name=".IxnoroApp"` in the
 * manifest): IxnoroApp builds the container, MainActivity starts with FLAG_SECURE and shows the
 * shell.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun initWorkManager() {
        // Robolectric runs no manifest providers, so WorkManager's own start-up does not happen.
        val context = ApplicationProvider.getApplicationContext<Context>()
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
    }

    @Test
    fun appStartsAndShowsTheShell() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val app = activity.application as IxnoroApp
        assertNotNull(app.container.messageOutbox)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.isFinishing)
    }
}
