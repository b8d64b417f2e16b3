package app.ui.profile

/**
 * Screen state; resendCooldown is the seconds left before a resend.
 */
data class UiState(
    val step: AuthStep,
    val identifier: String,
    val identifierError: String?,
    val code: String,
    val codeError: String?,
    val newPassword: String,
    val newPasswordError: String?,
    val formError: String?,
    val isSubmitting: Boolean,
    val resendCooldown: Int,
    val done: Boolean,
)
