package app.navigation

import android.content.Context
import app.data.model.Geo
import app.di.AppContainer
import app.location.LocationHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull

/** The web path of the screen shown now (see [DeepLinkCollector]); null before the first screen. */
@Suppress("UNCHECKED_CAST")
internal val currentScreenPath: StateFlow<String?>
    get() = NavigationStateHolder.routeHolder as StateFlow<String?>

/** The last screen path reported as a visit, and when (epoch milliseconds). */
class ScreenViewTracker {
    var lastPath: String? = null
    var lastTime: Long? = null
}

/**
 * Reports a visit of [screenPath], with the position when the permission allows a fix within
 * 15 seconds, and remembers it in [tracker].
 */
internal suspend fun trackScreen(container: AppContainer, context: Context, screenPath: String?, tracker: ScreenViewTracker) {
    tracker.lastPath = screenPath
    tracker.lastTime = System.currentTimeMillis()
    val fix = if (LocationHelper.hasPermission(context)) {
        withTimeoutOrNull(15_000L) { LocationHelper.requestLocation(context) }
    } else {
        null
    }
    container.appRemoteGateway.runIoWith(fix?.let { Geo(it.first, it.second, it.third) }, screenPath)
}
