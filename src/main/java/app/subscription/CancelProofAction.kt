package app.subscription

import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Cancels a pending pack (the confirm button of its card; the compiler merged it into
 * CaptureActionHandler as case 0, after the dialog closes). A subscription already in
 * cancellingFor is not cancelled twice.
 */
fun cancelPendingPack(viewModel: SubscriptionViewModel, subscriptionId: String) {
    val uiState = viewModel.uiState
    if (subscriptionId !in uiState.value.cancellingFor) {
        uiState.update { current ->
            current.copy(
                cancellingFor = current.cancellingFor + subscriptionId,
                proofErrorFor = current.proofErrorFor - subscriptionId,
            )
        }
        viewModel.viewModelScope.launch { CancelProofAction(viewModel, subscriptionId).run() }
    }
}

private class CancelProofAction(
    private val viewModel: SubscriptionViewModel,
    private val proofId: String,
) {
    suspend fun run() {
        viewModel.repository.cancelSubscription(proofId).onFailure { err ->
            viewModel.uiState.update {
                it.copy(
                    proofErrorFor = it.proofErrorFor + (proofId to getErrorMessageOr("L'annulation a échoué. Réessayez.", err)),
                )
            }
        }
        // Runs after success and failure alike, so the cancelling flag is always cleared; any
        // failure message is stored first.
        viewModel.uiState.update { it.copy(cancellingFor = it.cancellingFor - proofId) }
    }
}
