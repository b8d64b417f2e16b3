package app.chat

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

/** Refuses a request, shows an error if that fails, then drops the key from the in-progress set. */
suspend fun ThreadViewModel.refuseRequest(key: String) {
    requestRepository.cancelRequest(key).onFailure {
        uiState.value = ConvexErrors.getErrorMessageOr("Le refus a échoué. Réessayez.", it)
    }
    // Runs after success or failure alike, so the key never stays marked as cancelling.
    cancellingIds.update { s -> s - key }
}
