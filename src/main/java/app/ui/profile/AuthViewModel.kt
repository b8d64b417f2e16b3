package app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AuthRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Password recovery flow ("oublié ?"), two steps on one screen:
 *   - REQUEST: collect a phone/email and call `requestPasswordReset`.
 *   - RESET: collect the delivered code + new password, then `resetPasswordWithCode`.
 */
class AuthViewModel(
  internal val authRepository: AuthRepository,
) : ViewModel() {

  internal val state = MutableStateFlow(RecoveryUiState())
  val uiState: StateFlow<RecoveryUiState> = state.asStateFlow()

  /**
   * Holds the resend countdown; it is cancelled before a new one starts, so only one timer ever
   * writes resendCooldown.
   */
  internal var cooldownJob: Job? = null

  /**
   * REQUEST step: validate the identifier, ask the backend to send a code,
   * then (re)start the resend timer.
   */
  fun submitRequest() {
    val current = state.value
    // Drops repeat taps while a request is in flight; isSubmitting is reset in both result
    // branches.
    if (current.isSubmitting) return

    val identifierError =
      if (current.identifier.isBlank()) "Votre téléphone ou email est requis." else null
    if (identifierError != null) {
      state.update { it.copy(identifierError = identifierError) }
      return
    }

    // Snapshot taken before launching, so edits made during the call don't change what is sent.
    val identifier = current.identifier
    state.update { it.copy(errorMessage = null, isSubmitting = true) }
    viewModelScope.launch {
      authRepository.requestPasswordReset(identifier = identifier).fold(
        onSuccess = { _ ->
          state.update { it.copy(step = AuthStep.RESET, isSubmitting = false) }
          cooldownJob?.cancel()
          cooldownJob = viewModelScope.launch { cooldownTimerContinuation() }
        },
        onFailure = { cause ->
          val message = cause.message ?: "Échec de la demande. Réessayez plus tard."
          state.update { it.copy(errorMessage = message, isSubmitting = false) }
        },
      )
    }
  }

  /**
   * RESET step: validate the code + new password, then send them to the
   * backend. Marks [RecoveryUiState.isCompleted] on success; a backend
   * rejection (bad/expired code) surfaces as a code error.
   */
  fun submitReset() {
    val current = state.value
    if (current.isSubmitting) return

    val codeError = when {
      current.code.isBlank() -> "Le code reçu est requis."
      current.code.length != 6 || !current.code.all { it.isDigit() } ->
        "Le code doit contenir 6 chiffres."
      else -> null
    }
    val passwordError = when {
      current.newPassword.isEmpty() -> "Le mot de passe est requis."
      current.newPassword.length < 8 -> "Le mot de passe doit contenir au moins 8 caractères."
      else -> null
    }

    // Both field errors are written together, so the user sees every problem at once, and a null
    // clears an earlier error on that field.
    if (codeError != null || passwordError != null) {
      state.update { it.copy(codeError = codeError, newPasswordError = passwordError) }
      return
    }

    val code = current.code
    val newPassword = current.newPassword
    // Clears any earlier failure banner before the new attempt.
    state.update { it.copy(errorMessage = null, isSubmitting = true) }
    viewModelScope.launch {
      authRepository.resetPasswordWithCode(
        identifier = current.identifier,
        code = code,
        newPassword = newPassword,
      ).fold(
        onSuccess = { resetOk ->
          if (resetOk) {
            state.update { it.copy(isCompleted = true, isSubmitting = false) }
          } else {
            // A false result means the backend rejected the code, so it is shown on the code
            // field; thrown failures go to errorMessage instead.
            state.update { it.copy(codeError = "Code invalide ou expiré.", isSubmitting = false) }
          }
        },
        onFailure = { cause ->
          val message = cause.message ?: "Échec de la réinitialisation. Réessayez."
          state.update { it.copy(errorMessage = message, isSubmitting = false) }
        },
      )
    }
  }

  fun onIdentifierChange(value: String) {
    state.update { it.copy(identifier = value, identifierError = null, errorMessage = null) }
  }

  fun onCodeChange(value: String) {
    state.update { it.copy(code = value.filter { c -> c.isDigit() }.take(6), codeError = null, errorMessage = null) }
  }

  fun onNewPasswordChange(value: String) {
    state.update { it.copy(newPassword = value, newPasswordError = null, errorMessage = null) }
  }

  /** Sends a new code to the same identifier; the form offers it once the countdown is over. */
  fun resendCode() {
    viewModelScope.launch { sendCodeContinuation(state.value.identifier) }
  }
}
