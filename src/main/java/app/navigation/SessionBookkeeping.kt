package app.navigation

import android.content.Context
import app.data.model.Geo
import app.device.collectDeviceInfo
import app.di.AppContainer
import app.location.LocationHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reports a visit of [screenPath], with the position when the permission allows a fix within
 * 15 seconds, and remembers it in [tracker].
 */
internal suspend fun trackScreen(container: AppContainer, context: Context, screenPath: String, tracker: ScreenViewTracker) {
    tracker.lastPath = screenPath
    tracker.lastTime = System.currentTimeMillis()
    val fix = if (LocationHelper.hasPermission(context)) {
        withTimeoutOrNull(15_000L) { LocationHelper.requestLocation(context) }
    } else {
        null
    }
    container.appRemoteGateway.runIoWith(fix?.let { Geo(it.first, it.second, it.third) }, screenPath)
}

/** The position report's guard: one report runs at a time. */
internal object LocationSync {
    val inProgress = AtomicBoolean(false)
}

/** Set once the system location prompt has been shown in this process. */
internal val permissionRequested = AtomicBoolean(false)

/** Starts the launch record with the position in the app scope, unless one is already running. */
internal fun startLocationRefresh(container: AppContainer, context: Context) {
    if (!LocationSync.inProgress.compareAndSet(false, true)) return
    container.appScope.launch {
        try {
            LocationRefresher(container, collectDeviceInfo(context), context).refresh()
        } finally {
            LocationSync.inProgress.set(false)
        }
    }
}
