package org.ixnoro.app

import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * A Robolectric test that runs the app (`@Config(application = IxnoroApp::class)`; the others get
 * a plain Application) starts its own IxnoroApp, whose process-long coroutines (session restore,
 * token refresh, outbox) would outlive the test and run into the next one's Dispatchers.Main. A
 * real process has one app: before each test, the app of the test before ends its scope and its
 * start has finished, and its WorkManager and image loader are forgotten.
 */
class EndPreviousApp : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // WorkManager is a process-wide singleton: the one a test before initialized (with its
        // executor, and its work queue in that test's files) is forgotten, so that a test's own
        // WorkManager.initialize takes effect and no earlier test's work shows in its queue. So is
        // the record of what the app's start-up (androidx.startup) started, so that each app starts
        // its own.
        (listOf("sDefaultInstance", "sDelegatedInstance").map { WorkManagerImpl::class.java to it } + (AppInitializer::class.java to "sInstance")).forEach { (type, name) ->
            runCatching { type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        }
        // So is coil's image loader, which the app of the test before built (its files, its
        // dispatchers): a later test that shows an image builds its own.
        @OptIn(coil3.annotation.DelicateCoilApi::class) coil3.SingletonImageLoader.reset()
        val previous = runCatching { RuntimeEnvironment.application }.getOrNull() as? IxnoroApp ?: return
        runCatching { previous.container.appScope.cancel() }
        runCatching { previous.awaitStart() }
    }
}

/**
 * Waits until the app's start (the session restore, which launches the push watch on
 * Dispatchers.Main.immediate) has run, so that none of it meets a Dispatchers.setMain the test
 * makes next: under Main = Unconfined, a start still running on a worker thread would add its
 * ProcessLifecycleOwner observer off the main thread.
 */
fun IxnoroApp.awaitStart() = runBlocking {
    withTimeoutOrNull(10_000) { container.appScope.coroutineContext.job.children.toList().joinAll() }
}
