package app.viewers

import app.auth.ConvexErrors
import app.data.model.EntitlementDto
import app.data.model.MyViewsCountDto
import app.data.model.UnlockViewersResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts each streamed value into the viewers' state: kind 0 the view counts, kind 1 the token
 * balance (the entitlement's tokens left, as the packs screen counts them), kind 2 the outcome of
 * an unlock, which ends it with its message.
 */
class UpdateCollector(private val viewModel: ViewersViewModel, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> viewModel.uiState.update { it.copy(counts = value as MyViewsCountDto) }
            1 -> (value as Result<EntitlementDto?>).getOrNull()?.let { e ->
                // Unused monthly allowance (never negative) plus bonus tokens.
                val balance = maxOf(0, e.limits.maxNewMatchesPerMonth.toInt() - e.consumed.toInt()) + e.bonusCredits.toInt()
                viewModel.uiState.update { it.copy(balance = balance) }
            }
            else -> (value as Result<UnlockViewersResult>)
                .onSuccess { result ->
                    val revealed = result.revealedViewers.toInt()
                    val message = if (revealed > 1) "$revealed visiteurs sont maintenant visibles." else "$revealed visiteur est maintenant visible."
                    viewModel.uiState.update { it.copy(unlocking = false, successMessage = message) }
                }
                .onFailure { e ->
                    val message = ConvexErrors.getErrorMessageOr("Le déblocage a échoué. Réessayez.", e)
                    viewModel.uiState.update { it.copy(unlocking = false, errorMessage = message) }
                }
        }
    }
}
