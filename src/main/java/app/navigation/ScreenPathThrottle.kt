package app.navigation

import android.content.Context
import app.di.AppContainer
import kotlinx.coroutines.delay

class ScreenPathThrottle(
    private val tracker: ScreenViewTracker,
    private val container: AppContainer,
    private val context: Context,
) {
    suspend fun run(screenPath: String) {
        val now = System.currentTimeMillis()
        // A repeated path is skipped; a new one waits until a minute has passed since the last report.
        val wait: Long?
        if (screenPath == tracker.lastPath) {
            wait = null
        } else {
            val last = tracker.lastTime
            // Example: a report 20 000 ms ago gives a 40 000 ms wait; with no earlier report, or a
            // minute already passed, there is no wait.
            wait = if (last != null && now - last < 60_000L) {
                60_000L - (now - last)
            } else {
                0L
            }
        }
        if (wait == null) return
        // The delay can be cancelled, so a report still waiting here may never happen.
        if (wait > 0) delay(wait)
        trackScreen(container, context, screenPath, tracker)
    }
}
