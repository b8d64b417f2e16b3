/*
 * Holds the login form state and submits it. submitLogin first checks the fields locally and marks
 * the form as submitting. It then resolves the identifier to a profile and signs in with that
 * profile and the password. A failure of either call writes a form error and clears isSubmitting.
 */
package app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow(LoginState())
    val uiState = mutableState.asStateFlow()
    /** The form's inputs write here (the screen's callbacks update it in place). */
    val state: MutableStateFlow<LoginState> get() = mutableState

    fun submitLogin() {
        val current = mutableState.value
        // A second tap while a request is in flight is ignored.
        if (current.isSubmitting) return

        val identifierError = if (current.identifier.isBlank()) EMPTY_IDENTIFIER_ERROR else null
        // The password is checked with isEmpty, so a whitespace-only password passes, unlike a
        // blank identifier.
        val passwordError = if (current.password.isEmpty()) EMPTY_PASSWORD_ERROR else null

        // Both errors are written together, so a field that now validates has its earlier error
        // reset to null.
        if (identifierError != null || passwordError != null) {
            mutableState.update {
                it.copy(identifierError = identifierError, passwordError = passwordError)
            }
            return
        }

        mutableState.update { it.copy(formError = null, isSubmitting = true) }
        // The coroutine uses the snapshot taken above, so edits made while the request runs are
        // not sent.
        viewModelScope.launch {
            // Resolve the identifier first, then sign in with the result and the password.
            authRepository.getProfile(current.identifier)
                .onFailure { error ->
                    mutableState.update {
                        // A failure without a message falls back to the generic
                        // invalid-credentials text.
                        it.copy(
                            formError = error.message ?: INVALID_CREDENTIALS_ERROR,
                            isSubmitting = false,
                        )
                    }
                }.onSuccess { profile ->
                    authRepository.signIn(profile, current.password)
                        .onFailure { error ->
                            mutableState.update {
                                it.copy(
                                    formError = error.message ?: INVALID_CREDENTIALS_ERROR,
                                    isSubmitting = false,
                                )
                            }
                        }
                }
        }
    }

    private companion object {
        const val EMPTY_IDENTIFIER_ERROR = "Votre téléphone ou email est requis."
        const val EMPTY_PASSWORD_ERROR = "Le mot de passe est requis."
        const val INVALID_CREDENTIALS_ERROR =
            "Identifiants invalides. Vérifiez votre téléphone/email et mot de passe."
    }
}
