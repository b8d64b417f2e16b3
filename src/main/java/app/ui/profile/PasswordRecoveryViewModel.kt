package app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import app.convex.AuthRepository
import app.convex.MatrimonialRemoteSource
import app.data.model.OtpRequestResult
import app.phone.PhoneNormalizer
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Seconds before another code can be requested; internal so the password-reset countdown shares
 * the same value.
 */
internal const val RESEND_COOLDOWN_SECONDS = 30
/** Local part of the e-mail alias of an account signed up without an e-mail: the number's digits. */
private fun PhoneNormalizer.emailLocalPart(phoneE164: String): String = phoneE164.filter { it.isDigit() }

/** Sends a verification code to the number; a failed send is thrown. */
private suspend fun MatrimonialRemoteSource.sendPhoneCode(phoneE164: String): OtpRequestResult =
    requestOtpFindByPhone(phoneE164).getOrThrow()

/** Sends a verification code to the number; the result says whether and where it went. */
internal suspend fun MatrimonialRemoteSource.sendVerificationCode(phoneE164: String): Result<OtpRequestResult> =
    requestOtpFindByPhone(phoneE164)

/**
 * The fifth wrong code locks entry.
 */
private const val MAX_OTP_ATTEMPTS = 5

/**
 * Inscription par mot de passe.
 *
 * Parcours : numéro + email facultatif + mot de passe (+ confirmation) ->
 * code de vérification (preuve de possession du numéro) -> création du compte.
 */
class PasswordRecoveryViewModel(
    private val authRepository: AuthRepository,
    internal val profileRepository: MatrimonialRemoteSource,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SignUpUiState())
    val uiState: StateFlow<SignUpUiState> = _uiState.asStateFlow()
    /** The form's inputs write here (the screen's callbacks update it in place). */
    internal val state: MutableStateFlow<SignUpUiState> get() = _uiState

    /** Données saisies, conservées entre l'envoi du code et la création du compte. */
    private var pending: PendingSignUp? = null

    /**
     * Failed code checks; only restart() sets it back to zero.
     */
    internal var attemptCount = 0
    private var cooldownJob: Job? = null

    internal fun startResendCooldown() {
        // Cancel any running countdown first, otherwise two loops would each take a second off per
        // tick.
        cooldownJob?.cancel()
        _uiState.update { it.copy(resendCooldown = RESEND_COOLDOWN_SECONDS) }
        cooldownJob = viewModelScope.launch {
            // The loop reads the shared state each tick, so anything that sets resendCooldown to 0
            // (restart, lockout, failed sign-up) also ends it; coerceAtLeast keeps the value from
            // going negative.
            while (_uiState.value.resendCooldown > 0) {
                delay(1000)
                _uiState.update { it.copy(resendCooldown = (it.resendCooldown - 1).coerceAtLeast(0)) }
            }
        }
    }

    override fun onCleared() {
        cooldownJob?.cancel()
    }

    /** Back from the code step to the form ("Modifier le numéro"). */
    fun backToForm() = restart()

    fun restart() {
        cooldownJob?.cancel()
        attemptCount = 0
        _uiState.update {
            it.copy(
                step = SignUpStep.FORM,
                isSubmitting = false,
                channel = null,
                code = "",
                codeError = null,
                resendCooldown = 0,
                otpLocked = false,
                infoMessage = null,
            )
        }
    }

    // ----- inscription -----------------------------------------------------

    /**
     * Valide le formulaire (genre + téléphone + email + mot de passe +
     * confirmation), normalise le numéro puis déclenche l'envoi du code de
     * vérification.
     */
    fun validateAndSendCode() {
        // Ignores repeat taps while a code is being sent.
        if (_uiState.value.isSubmitting) return
        val state = _uiState.value

        val genderErr = if (state.gender == null) "Sélectionnez votre genre." else null
        val phoneErr = when {
            state.phone.isBlank() -> "Le numéro de téléphone est requis."
            PhoneNormalizer.normalize(state.phone) == null ->
                "Numéro invalide (format attendu : +227 suivi de 8 chiffres)."
            else -> null
        }
        // Email is optional: blank passes, otherwise the trimmed text must match.
        val emailErr = if (state.email.isBlank() || Validation.EMAIL_REGEX.matches(state.email.trim())) {
            null
        } else {
            "Adresse email invalide."
        }
        val passwordErr = when {
            state.password.isEmpty() -> "Le mot de passe est requis."
            state.password.length < 8 -> "Le mot de passe doit contenir au moins 8 caractères."
            else -> null
        }
        val confirmationErr = when {
            state.confirmation.isEmpty() -> "Veuillez confirmer le mot de passe."
            state.confirmation != state.password -> "Les deux mots de passe ne correspondent pas."
            else -> null
        }
        val hasErrors = genderErr != null || phoneErr != null ||
            emailErr != null || passwordErr != null || confirmationErr != null
        if (hasErrors) {
            _uiState.update {
                it.copy(
                    genderError = genderErr,
                    phoneError = phoneErr,
                    emailError = emailErr,
                    passwordError = passwordErr,
                    confirmationError = confirmationErr,
                )
            }
            return
        }

        // Safe because phoneErr is null only when normalize returned a value.
        val phone = PhoneNormalizer.normalize(state.phone)!!
        // Safe because genderErr is null only when a gender is set.
        val gender = state.gender!!
        // Email : adresse saisie si présente, sinon alias synthétique dérivé du numéro.
        val typedEmail = state.email.trim().ifBlank { null }
        val loginEmail = typedEmail ?: syntheticEmail(phone)
        val displayName = state.name.trim().ifEmpty { typedEmail?.substringBefore('@') ?: phone }
        // emailIsSynthetic is true exactly when no email was typed.
        pending = PendingSignUp(loginEmail, state.password, displayName, phone, gender, typedEmail == null)
        _uiState.update { it.copy(isSubmitting = true, formError = null) }
        // isSubmitting stays true until sendCode clears it.
        viewModelScope.launch { sendCode(phone) }
    }

    /**
     * Vérifie le code saisi si le formulaire a été validé, qu'aucune
     * vérification n'est en cours et que la saisie n'est pas verrouillée.
     */
    fun confirmCode() {
        val state = _uiState.value
        val request = pending ?: return
        // One check at a time, and none after lockout.
        if (state.isVerifying || state.otpLocked) return
        // Only the length is checked here; the backend judges the content.
        if (state.code.length != 6) {
            _uiState.update { it.copy(codeError = "Entrez le code à 6 chiffres reçu.") }
            return
        }
        _uiState.update { it.copy(codeError = null, isVerifying = true, infoMessage = null) }
        // The code is captured as it was when the button was tapped.
        viewModelScope.launch { verifyCode(request.phoneE164, state.code) }
    }

    /** Crée le compte avec les données en attente. */
    internal suspend fun finishSignUp() {
        val request = pending ?: return
        // Both flags are set so neither the form nor the code button can start a second creation.
        _uiState.update { it.copy(isSubmitting = true, formError = null, isVerifying = true) }
        // The account is signed in before its profile step ends, and the shell then leaves this
        // screen (clearing this view model): the step runs to its end regardless.
        withContext(NonCancellable) {
            authRepository.signUpWithPhone(
                email = request.loginEmail,
                password = request.password,
                displayName = request.name,
                phone = request.phoneE164,
                gender = request.gender,
                emailIsSynthetic = request.emailIsSynthetic,
            )
        }.onFailure {
            // On failure the flow returns to the form with timer, lock and cooldown cleared.
            cooldownJob?.cancel()
            val msg = it.message ?: "Impossible de créer le compte. Réessayez plus tard."
            _uiState.update {
                it.copy(
                    step = SignUpStep.FORM, isSubmitting = false, formError = msg,
                    isVerifying = false, resendCooldown = 0, otpLocked = false,
                )
            }
        }
    }

    /** Alias email dérivé du numéro, pour les comptes sans email saisi. */
    private fun syntheticEmail(phone: String): String =
        PhoneNormalizer.emailLocalPart(phone) + "@phone.signup.example"

    /** Envoie un code de vérification au numéro normalisé [phoneE164]. */
    private suspend fun sendCode(phoneE164: String) {
        // runCatching turns a thrown send error into a failed result shown as formError.
        val result = runCatching { profileRepository.sendPhoneCode(phoneE164) }
        if (result.isSuccess) {
            startResendCooldown()
            _uiState.update { it.copy(step = SignUpStep.CODE, isSubmitting = false, channel = phoneE164) }
        } else {
            _uiState.update {
                it.copy(
                    isSubmitting = false,
                    formError = mapErrorMessage(result.exceptionOrNull() ?: RuntimeException("Échec de l'envoi du code.")),
                ).withHint(phoneE164)
            }
        }
    }

    /**
     * Vérifie le code saisi et crée le compte s'il est valide. Après
     * [MAX_OTP_ATTEMPTS] échecs, la saisie est verrouillée jusqu'au prochain
     * renvoi.
     */
    private suspend fun verifyCode(phoneE164: String, code: String) {
        val result = profileRepository.verifyPhoneCode(phoneE164, code)
        result.onSuccess { valid ->
            if (valid) {
                finishSignUp()
            } else {
                // Pre-increment: the count includes this attempt before comparing, so attempts 1–4
                // fail normally and the 5th locks.
                val locked = ++attemptCount >= MAX_OTP_ATTEMPTS
                // On lockout the countdown stops and drops to 0 so a new code can be requested at
                // once.
                if (locked) cooldownJob?.cancel()
                _uiState.update {
                    it.copy(
                        isVerifying = false,
                        codeError = if (locked) "Trop de tentatives. Demandez un nouveau code."
                        else "Code incorrect ou expiré.",
                        otpLocked = locked,
                        resendCooldown = if (locked) 0 else it.resendCooldown,
                    )
                }
            }
        }.onFailure { error ->
            _uiState.update { it.copy(isVerifying = false, codeError = mapErrorMessage(error)) }
        }
    }

    /** Message d'erreur lisible ; le code `RATE_LIMITED` a son propre message. */
    internal fun mapErrorMessage(error: Throwable): String {
        val backendMessage = ConvexErrors.getErrorMessage(error)
        // The backend RATE_LIMITED code gets a fixed user-facing message.
        if (backendMessage == "RATE_LIMITED") {
            return "Trop de demandes, réessayez dans un moment."
        }
        return ConvexErrors.getErrorMessageOr("Une erreur est survenue. Réessayez plus tard.", error)
    }
}
