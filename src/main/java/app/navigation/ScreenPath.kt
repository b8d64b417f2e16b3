package app.navigation

import kotlinx.coroutines.flow.StateFlow

/** The web path of the screen shown now (see [DeepLinkCollector]); null before the first screen. */
@Suppress("UNCHECKED_CAST")
internal val currentScreenPath: StateFlow<String?>
    get() = NavigationStateHolder.routeHolder as StateFlow<String?>

/** The last screen path reported as a visit, and when (epoch milliseconds). */
class ScreenViewTracker {
    var lastPath: String? = null
    var lastTime: Long? = null
}
