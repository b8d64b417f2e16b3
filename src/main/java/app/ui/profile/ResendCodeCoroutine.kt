/*
 * Sends a fresh code on the given channel through the recovery view model and folds the outcome
 * into its state. On success, the attempt count and entered code are reset and the cooldown
 * restarts. On failure, a code error is shown.
 */
package app.ui.profile

import kotlinx.coroutines.flow.update

internal class ResendCodeCoroutine(
    private val viewModel: PasswordRecoveryViewModel,
    private val channel: String,
) {
    suspend fun run() {
        viewModel.profileRepository.sendVerificationCode(channel)
            .onSuccess { result ->
                viewModel.attemptCount = 0
                viewModel.state.update { current ->
                    current.copy(
                        channel = result.channel ?: current.channel,
                        code = "",
                        isResending = false,
                        otpLocked = false,
                        infoMessage = if (result.sent) {
                            "Un nouveau code a été envoyé."
                        } else {
                            null
                        },
                    )
                }
                // The cooldown restarts after every successful call, even when the result reports
                // that no code was sent.
                viewModel.startResendCooldown()
            }
            .onFailure { error ->
                viewModel.state.update { current ->
                    current.copy(
                        codeError = viewModel.mapErrorMessage(error),
                        isResending = false,
                    )
                }
            }
    }
}
