/*
 * Merges the screen's five flows into the single uiState. Each collector has a fixed kind that
 * says which Result type it receives and which state field it replaces. Failures are skipped, so
 * the state keeps its last good value. Kinds 0 and 1 also set view-model flags that together drive
 * the loaded field.
 */
package app.subscription

import app.data.model.EntitlementDto
import app.data.model.PaymentProofDto
import app.data.model.PlatformPricingDto
import app.data.model.PlanDto
import app.data.model.SubscriptionsMineDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Applique à l'état de l'écran chaque résultat réussi d'un des flux, selon [kind]. Les échecs sont
 * ignorés.
 */
class StateCollector(
    val viewModel: CaptureViewModel,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as Result<SubscriptionsMineDto>
                result.onSuccess { mine ->
                    viewModel.isUploading = true
                    // loaded becomes true only after kind 0 and kind 1 have each succeeded once.
                    // If plans arrive first, isRefreshing is true but isUploading is false, so
                    // loaded stays false until this branch runs.
                    viewModel.uiState.update { current ->
                        val loading = viewModel.isUploading && viewModel.isRefreshing
                        current.copy(loaded = loading, mine = mine)
                    }
                }
            }

            1 -> {
                val result = value as Result<List<PlanDto>>
                result.onSuccess { plans ->
                    viewModel.isRefreshing = true
                    // This is the mirror of kind 0: it sets the plans half of the loaded
                    // condition. Neither flag is reset in this class, so loaded stays true once
                    // both have arrived.
                    viewModel.uiState.update { current ->
                        val loading = viewModel.isUploading && viewModel.isRefreshing
                        current.copy(loaded = loading, plans = plans)
                    }
                }
            }

            2 -> {
                val result = value as Result<List<PaymentProofDto>>
                result.onSuccess { proofs ->
                    viewModel.uiState.update { current ->
                        // Ne garde que les demandes sans preuve connue, ou dont la preuve est
                        // soumise (SUBMITTED) ou approuvée (APPROVED).
                        val stillPending = current.doneFor.filterTo(mutableSetOf()) { subscriptionId ->
                            val status = proofs.find { it.subscriptionId == subscriptionId }?.status?.value
                            // find uses the first proof for the id. Example: with doneFor {a, b},
                            // a proof for a with any other status and no proof for b, the result
                            // is {b}.
                            status == null || status == "SUBMITTED" || status == "APPROVED"
                        }
                        current.copy(proofs = proofs, doneFor = stillPending)
                    }
                }
            }

            3 -> {
                val result = value as Result<EntitlementDto>
                result.onSuccess { entitlements ->
                    viewModel.uiState.update { current ->
                        current.copy(entitlement = entitlements)
                    }
                }
            }

            else -> {
                // This branch also takes any kind above 3, not just 4.
                val result = value as Result<PlatformPricingDto>
                result.onSuccess { pricing ->
                    viewModel.uiState.update { current ->
                        current.copy(pricing = pricing)
                    }
                }
            }
        }
    }
}
