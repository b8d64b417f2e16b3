package app.navigation

import android.content.Context
import app.di.AppContainer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ScreenTrackingLauncher(
    private val tracker: ScreenViewTracker,
    private val container: AppContainer,
    private val context: Context,
) {
    suspend fun run() {
        // collectLatest cancels a pending throttled wait when a different path arrives, so only
        // the newest path is reported.
        FlowWrapper(currentScreenPath, 7).distinctUntilChanged().collectLatest { screenPath ->
            ScreenPathThrottle(tracker, container, context).run(screenPath)
        }
    }
}
