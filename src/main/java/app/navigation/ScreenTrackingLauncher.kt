/*
 * Follows the current screen path and passes each change on for throttled reporting.
 */
package app.navigation

import android.content.Context
import app.di.AppContainer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class ScreenTrackingLauncher(
    private val tracker: ScreenViewTracker,
    private val container: AppContainer,
    private val context: Context,
) {
    suspend fun run() {
        // Null and repeated paths are dropped, and collectLatest cancels a throttle still waiting
        // in its delay when a newer path arrives.
        currentScreenPath.filterNotNull().distinctUntilChanged().collectLatest { screenPath ->
            ScreenPathThrottle(tracker, container, context).run(screenPath)
        }
    }
}
