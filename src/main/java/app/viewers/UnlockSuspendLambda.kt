/*
 * Asks AccountState to spend tokenCost tokens with a description worded for viewerCount. Only when
 * the spend reports success and no unlock is running does it mark the state as unlocking, clear
 * old messages and refresh the counts in viewModelScope, so the refresh outlives this call.
 */
package app.viewers

import androidx.lifecycle.viewModelScope
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UnlockSuspendLambda(
    private val repository: AccountState,
    private val viewerCount: Int,
    private val tokenCost: Int,
    private val viewModel: PhotoVisibilityCallback
) {
    suspend fun invokeSuspend(): Unit {
        val debited = repository.spend(
            TokenSpendRequest(
                if (viewerCount > 1) "Voir les $viewerCount visiteurs de votre fiche" else "Voir le visiteur de votre fiche",
                tokenCost,
                8,
                "Débité immédiatement, non remboursable. Vaut pour les visiteurs déjà reçus ; les prochains nécessiteront un nouveau déblocage."
            )
        )
        if (debited && !viewModel.uiState.value.unlocking) {
            // Clearing both messages first keeps an earlier outcome from showing while this
            // refresh runs.
            viewModel.uiState.update { it.copy(unlocking = true, successMessage = null, errorMessage = null) }
            viewModel.viewModelScope.launch {
                // The outcome ends the unlock with its message (UpdateCollector kind 2).
                UpdateCollector(viewModel, 2).emit(viewModel.countsRepository.refresh())
            }
        }
    }
}
