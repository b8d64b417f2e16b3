package app.navigation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.di.AppContainer

/**
 * Starts a location refresh when the permission is already granted; otherwise launches
 * the system permission prompt, unless a request has already been made.
 */
internal fun requestLocationPermission(
    container: AppContainer,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    hasPermission: MutableState<Boolean>,
    requesting: MutableState<Boolean>,
) {
    // When access is already granted, no prompt is shown and the refresh starts directly.
    if (hasPermission.value) {
        startLocationRefresh(container, context)
        return
    }
    // Only the caller that flips this flag launches the prompt; once it is set, later calls never
    // launch it again.
    if (permissionRequested.compareAndSet(false, true)) {
        requesting.value = true
        launcher.launch("android.permission.ACCESS_FINE_LOCATION")
    }
}
