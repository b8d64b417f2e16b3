package app.ui.profile

/**
 * Screen state; resendCooldown is the seconds left before a resend.
 */
data class RecoveryUiState(
    val step: AuthStep,
    val identifier: String,
    val identifierError: String?,
    val code: String,
    val codeError: String?,
    val newPassword: String,
    val newPasswordError: String?,
    val errorMessage: String?,
    val isSubmitting: Boolean,
    val resendCooldown: Int,
    val isCompleted: Boolean,
) {
    /** The first step, empty. */
    constructor() : this(AuthStep.REQUEST, "", null, "", null, "", null, null, false, 0, false)

    val submitting: Boolean get() = isSubmitting
    val isLoading: Boolean get() = isSubmitting
    val resetSucceeded: Boolean get() = isCompleted
    val mode: AuthStep get() = step
}

/** The two steps of the recovery screen: ask for a code, then enter it with the new password. */
enum class AuthStep { REQUEST, RESET }
