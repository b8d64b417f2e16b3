/*
 * Requests a verification code and advances the sign-up flow by the result. If a code is sent, the
 * flow switches to the CODE step with a fresh attempt count and cooldown. If none is sent, a
 * notice is shown and sign-up finishes directly. A failure clears isSubmitting and shows a form
 * error.
 */
package app.ui.profile

import kotlinx.coroutines.flow.update

internal class VerifyCodeCoroutine(
    private val viewModel: PasswordRecoveryViewModel,
    private val code: String,
) {
    suspend fun run() {
        viewModel.profileRepository.sendVerificationCode(code)
            .onSuccess { result ->
                if (result.sent) {
                    viewModel.attemptCount = 0
                    // The earlier code, error, lock and notice are cleared, so the CODE step opens
                    // empty.
                    viewModel.state.update { current ->
                        current.copy(
                            step = SignUpStep.CODE,
                            isSubmitting = false,
                            channel = result.channel,
                            code = "",
                            codeError = null,
                            otpLocked = false,
                            infoMessage = null,
                        )
                    }
                    // The resend countdown starts as soon as the code step is shown.
                    viewModel.startResendCooldown()
                } else {
                    // No code was sent: inform the user and continue without code verification.
                    viewModel.state.update { current ->
                        current.copy(infoMessage = "La vérification par code sera bientôt disponible.")
                    }
                    viewModel.finishSignUp()
                }
            }
            .onFailure { error ->
                viewModel.state.update {
                    it.copy(
                        isSubmitting = false,
                        formError = viewModel.mapErrorMessage(error),
                    )
                }
            }
    }
}
