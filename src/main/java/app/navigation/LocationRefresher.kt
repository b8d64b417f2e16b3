package app.navigation

import android.content.Context
import app.device.DeviceInfo
import app.di.AppContainer
import app.location.LocationHelper
import dev.convex.android.AuthState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reports the device position (or none, when it could not be obtained in time)
 * together with the device data once the user is signed in.
 */
class LocationRefresher(
    private val authSource: AppContainer,
    private val sessionData: DeviceInfo,
    private val context: Context,
) {
    /**
     * Always reports once signed in; the position fields are null if the permission or the fix
     * does not arrive in time.
     */
    suspend fun refresh() {
        // Wait for an authenticated session before reporting anything.
        authSource.getAvatarCache().client.authState
            .filter { it is AuthState.Authenticated<*> }
            .first()

        // Null here means the permission was still missing after 60 seconds, so no fix is
        // attempted.
        val ready = withTimeoutOrNull(60_000L) {
            awaitLocationPermission()
        }
        val fix = if (ready == null) {
            null
        } else {
            // The fix gets its own 15-second limit, so the whole step takes at most about 75
            // seconds.
            withTimeoutOrNull(15_000L) {
                LocationHelper.requestLocation(context)
            }
        }
        authSource.getSessionRepository().reportLocationAndDevice(
            fix?.first,
            fix?.second,
            fix?.third,
            sessionData,
        )
    }

    /** Returns once the location permission is granted, looking again every second. */
    private suspend fun awaitLocationPermission() {
        while (!LocationHelper.hasPermission(context)) delay(1_000L)
    }
}
