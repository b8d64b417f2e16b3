/*
 * Requests a password reset for an identifier, restarting the resend countdown on success and
 * showing the failure's message otherwise.
 */
package app.ui.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun AuthViewModel.sendCodeContinuation(identifier: String) {
        val result = authRepository.requestPasswordReset(identifier)
        result.onSuccess {
            // Cancelling first keeps two countdowns from writing to state at once.
            cooldownJob?.cancel()
            cooldownJob = viewModelScope.launch { cooldownTimerContinuation() }
        }.onFailure { ex ->
            state.update {
                it.copy(
                    errorMessage = ex.message ?: "Échec de l'envoi. Réessayez plus tard.",
                )
            }
        }
    }
