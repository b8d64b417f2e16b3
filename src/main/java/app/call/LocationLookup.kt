/*
 * Waits up to 25 seconds for a location and clears the loading flag either way. With no result it
 * shows an error. With a location it marks the consent state as loading and launches startCall on
 * the controller's scope, passing latitude, longitude and accuracy.
 */
package app.call

import android.content.Context
import androidx.compose.runtime.MutableState
import app.call.CallController
import app.call.ConsentState
import app.location.LocationHelper.requestLocation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

suspend fun locationLookup(
    viewModel: CallController,
    context: Context,
    loading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    val fix = withTimeoutOrNull(25_000L) { requestLocation(context) }
    loading.value = false
    if (fix == null) {
        errorMessage.value = "Impossible d'obtenir votre position pour le moment. Placez-vous près d'une fenêtre ou activez le GPS, puis réessayez."
        return
    }
    val state = viewModel.callState
    // Stops if a call start is already pending, so repeated lookups can't launch startCall twice.
    val value = state.value as? ConsentState ?: return
    if (value.loading) {
        return
    }
    state.value = value.copy(
        loading = true,
        error = null
    )
    viewModel.scope.launch {
        app.call.startCall(
            state = value,
            viewModel = viewModel,
            lat = fix.first,
            lon = fix.second,
            acc = fix.third
        )
    }
}
