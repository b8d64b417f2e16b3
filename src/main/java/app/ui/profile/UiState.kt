/*
 * Defines the immutable sign-up screen state, the two steps the flow moves through, and a helper
 * that records where the code went. Every change is made by copying.
 */
package app.ui.profile

import app.data.model.Gender

/**
 * Each field error sits beside its input, while isSubmitting, isVerifying and isResending flag
 * requests in progress.
 */
data class SignUpUiState(
    val step: SignUpStep,
    val name: String,
    val gender: Gender?,
    val phone: String,
    val email: String,
    val password: String,
    val confirmation: String,
    val genderError: String?,
    val phoneError: String?,
    val emailError: String?,
    val passwordError: String?,
    val confirmationError: String?,
    val formError: String?,
    val isSubmitting: Boolean,
    val channel: String?,
    val code: String,
    val codeError: String?,
    val isVerifying: Boolean,
    val isResending: Boolean,
    val resendCooldown: Int,
    val otpLocked: Boolean,
    val infoMessage: String?,
) {
    /** An empty form. */
    constructor() : this(
        SignUpStep.FORM, "", null, "", "", "", "", null, null, null, null, null, null, false,
        null, "", null, false, false, 0, false, null,
    )
}

/** Where the sign-up flow stands: the form, then the verification code. */
enum class SignUpStep { FORM, CODE }

/** Records where the code was sent. */
internal fun SignUpUiState.withHint(hint: String): SignUpUiState = copy(channel = hint)
