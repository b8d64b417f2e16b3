/*
 * Keeps the location permission state current for as long as the lifecycle owner exists,
 * re-running the permission update on every resume. A grant made in system settings is therefore
 * picked up when the user returns to the app.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppContainer

/** Re-checks the location permission every time the owner reaches the resumed state. */
internal suspend fun refreshPermissionOnResume(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    container: AppContainer,
    hasPermission: MutableState<Boolean>,
    permanentlyDenied: MutableState<Boolean>,
    denialCount: MutableState<Int>,
    requesting: MutableState<Boolean>,
) {
    // repeatOnLifecycle suspends the caller until the lifecycle is destroyed. It runs the block
    // each time RESUMED is reached and cancels it when the state falls below RESUMED.
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        updateLocationPermissionState(
            context,
            container,
            hasPermission,
            permanentlyDenied,
            denialCount,
            requesting,
        )
    }
}
