package org.ixnoro.app

import kotlinx.coroutines.cancel
import org.robolectric.RuntimeEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * A Robolectric test that runs the app (`@Config(application = IxnoroApp::class)`; the others get
 * a plain Application) starts its own IxnoroApp, whose process-long coroutines (session restore,
 * token refresh, outbox) would outlive the test and run into the next one's Dispatchers.Main. A
 * real process has one app: before each test, the app of the test before ends its scope.
 */
class EndPreviousApp : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val previous = runCatching { RuntimeEnvironment.application }.getOrNull() as? IxnoroApp ?: return
        runCatching { previous.container.appScope.cancel() }
    }
}
