package app.subscription

import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.flow.update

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
