package app.navigation

import android.content.Context
import app.convex.ProfileRepository
import app.data.model.Geo
import app.data.model.SelfProfileDto
import app.di.AppContainer
import app.location.LocationHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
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

/** The profile saved on this device at the last sync, if any. */
internal suspend fun ProfileRepository.loadCachedProfile(): SelfProfileDto? = loadOfflineValueA()

/** The role's access to the app: a role level of 80 or more (staff) is blocked, e.g. 80.0 blocks and 79.9 allows. */
internal fun SelfProfileDto.connectionState(): ConnectionState =
    if (roleLevel >= 80.0) ConnectionState.BLOCKED else ConnectionState.ALLOWED

/** The signed-in profile's access as it syncs; failures and a missing profile emit nothing. */
internal fun ProfileRepository.connectionFlow(): Flow<ConnectionState> =
    mineFlow().mapNotNull { it.getOrNull() }.map { it.connectionState() }
