/*
 * Copies the current location permission state into the Compose state holders the UI reads.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.di.AppContainer
import app.location.LocationHelper

/** Re-reads the location permission and resets the prompt state once it is granted. */
internal fun updateLocationPermissionState(
    context: Context,
    container: AppContainer,
    hasPermission: MutableState<Boolean>,
    permanentlyDenied: MutableState<Boolean>,
    denialCount: MutableState<Int>,
    requesting: MutableState<Boolean>,
) {
    val granted = LocationHelper.hasPermission(context)
    hasPermission.value = granted
    // A grant clears the denial and request flags and starts a location refresh. Without a grant,
    // only hasPermission changes and the denial fields keep their values.
    if (granted) {
        permanentlyDenied.value = false
        denialCount.value = 0
        requesting.value = false
        startLocationRefresh(container, context)
    }
}
