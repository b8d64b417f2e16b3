package app.ui.profile

/** Sign-in form: phone or e-mail, password, their errors and the form-level error. */
data class LoginState(
    val identifier: String = "",
    val password: String = "",
    val identifierError: String? = null,
    val passwordError: String? = null,
    val formError: String? = null,
    val isSubmitting: Boolean = false,
)
