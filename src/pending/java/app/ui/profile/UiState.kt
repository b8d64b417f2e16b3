package app.ui.profile

import app.data.model.Gender

data class UiState(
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
)
