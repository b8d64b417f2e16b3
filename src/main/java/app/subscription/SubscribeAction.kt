/*
 * Fetches the plan for planId and writes the outcome into the view model's UI state. Both outcomes
 * clear subscribingPlanId. Success increments scrollToTopTick, and failure stores a localized
 * message in subscribeError.
 */
package app.subscription

import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.flow.update

private class SubscribeAction(
    private val viewModel: SubscriptionViewModel,
    private val planId: String,
) {
    suspend fun run() {
        val result = viewModel.repository.getPlan(planId)
        result.onSuccess {
            viewModel.uiState.update { s ->
                s.copy(subscribingPlanId = null, scrollToTopTick = s.scrollToTopTick + 1)
            }
        }
        result.onFailure { err ->
            viewModel.uiState.update { s ->
                s.copy(subscribingPlanId = null, subscribeError = getErrorMessageOr("La souscription a échoué. Réessayez.", err))
            }
        }
    }
}
