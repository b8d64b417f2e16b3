/*
 * Drives the app's push service directly, as a delivered push would, and checks its effects
 * through Robolectric's notification manager shadow and the app's TokenStore. The first test needs
 * its steps in order: the message push has to show its notification before the clear push that
 * names the same tag can remove it.
 */
package org.ixnoro.app.push

import android.Manifest
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.auth.TokenStore
import com.google.firebase.messaging.RemoteMessage
import org.ixnoro.app.IxnoroApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** A message push shows its notification, a clear push removes it, a new token is kept for registration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
    /**
     * create() runs the service's onCreate, so each test calls onMessageReceived and onNewToken on
     * a started service without any push delivery in between.
     */
    private val service = Robolectric.buildService(IxnoroFirebaseService::class.java).create().get()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Each pair becomes one data entry of the message; the sender id only lets the builder produce
     * a message and is not checked here.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("ixnoro@fcm").setData(mapOf(*data)).build())

    @Test
    fun messageNotificationIsShownThenClearedWhenReadElsewhere() {
        // The permission is granted before the first push because this test counts on the
        // notification being posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("tag" to "thread-th1", "title" to "Awa", "body" to "Bonjour", "url" to "/messages/th1")
        val shown = notifications.allNotifications.single()
        assertEquals("Awa", shadowOf(shown).contentTitle)
        // The notification is posted under the push's "tag" value, which is what lets a later push
        // name it.
        assertEquals("thread-th1", notifications.activeNotifications.single().tag)

        // The "clear-" prefix followed by the same tag, with no title or body, removes the active
        // notification rather than posting one.
        push("tag" to "clear-thread-th1")
        assertTrue(notifications.activeNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsKeptForRegistration() {
        service.onNewToken("fcm-token-2")
        val store = TokenStore(app)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to five seconds instead of reading once, so a save that lands
        // after onNewToken returns is still seen.
        while (store.loadPending() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("fcm-token-2", store.loadPending())
    }
}
