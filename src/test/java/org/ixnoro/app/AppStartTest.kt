package org.ixnoro.app

import androidx.test.core.app.ApplicationProvider
import app.auth.LoggedOut
import app.push.PushAvailability
import app.notifications.pushAvailability
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * S1: the app starts from IxnoroApp (the manifest names it): the container is built, the session
 * restore it launches resolves a fresh install as signed out, and the container hands out the
 * objects the start and the services read under their names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class AppStartTest {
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
}
