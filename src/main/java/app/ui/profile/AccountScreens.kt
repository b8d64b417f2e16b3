/*
 * The sign-in and sign-up screens, drawn in the common account template (ProfileEditScreen). The
 * inputs write into the view models' state; the buttons call their actions.
 */
package app.ui.profile

import app.update.UpdateScreenLambda
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.data.model.Gender
import app.theme.LocalAppColors
import app.ui.components.MtChip
import app.util.AppButton
import app.util3.AppUtils.Companion.FormTextField as AppTextField
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Title and line under it, at the top of an account form. */
@Composable
private fun FormTitle(title: String, subtitle: String) {
    // LoginScreen, SignUpForm and SignUpCodeForm each open with this block, with a fixed 6 dp gap
    // between the headline and the muted subtitle.
    Column {
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(6.dp))
        Text(subtitle, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodyMedium)
    }
}

/** "[question] [action]" under the card; the action is a link. */
@Composable
private fun FooterLink(question: String, action: String, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(question, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(4.dp))
        // Only the action text is clickable; the question beside it is plain text, so tapping it
        // does nothing.
        Text(
            action,
            Modifier.clickable(onClick = onClick),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}

/** Sign-in: phone or e-mail and password (A3). */
@Composable
fun LoginScreen(viewModel: LoginViewModel, onSignUp: () -> Unit, onForgotPassword: () -> Unit) {
    // The by delegate reads the latest uiState on each recomposition, so typed values and the
    // submit flag redraw the form.
    val state by viewModel.uiState.collectAsState()
    // The footer link leads to sign-up through onSignUp; the form below goes into the template's
    // content.
    ProfileEditScreen(footer = { FooterLink("Pas encore de compte ?", "Créer un compte", onSignUp) }) {
        FormTitle("Connexion", "Entrez votre téléphone ou votre email et votre mot de passe.")
        // Input and submit are disabled while signing in, so the values sent cannot change.
        AppTextField(
            label = "Téléphone ou email",
            value = state.identifier,
            onValueChange = { value -> viewModel.state.update { it.copy(identifier = value, identifierError = null) } },
            error = state.identifierError,
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next,
            enabled = !state.isSubmitting,
        )
        // Done on the keyboard calls submitLogin, the same action as the button, so both paths
        // submit the current identifier and password.
        AppTextField(
            label = "Mot de passe",
            value = state.password,
            onValueChange = { value -> viewModel.state.update { it.copy(password = value, passwordError = null) } },
            error = state.passwordError,
            isPassword = true,
            imeAction = ImeAction.Done,
            onImeAction = viewModel::submitLogin,
            enabled = !state.isSubmitting,
        )
        // The forgot-password link also stops responding while submitting, though it keeps its
        // link colour.
        Text(
            "Mot de passe oublié ?",
            Modifier.clickable(enabled = !state.isSubmitting, onClick = onForgotPassword),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // formError is shown only when non-null; field errors stay beside their own fields.
        state.formError?.let { MessageText(it) }
        // While isSubmitting is true the label switches to the progress text and the button is
        // disabled.
        AppButton(
            if (state.isSubmitting) "Connexion…" else "Se connecter",
            viewModel::submitLogin,
            Modifier.fillMaxWidth(),
            enabled = !state.isSubmitting,
        )
    }
}

/**
 * Sign-up (A2; the navigation names it after its view model): the form (gender, phone, optional
 * e-mail, password twice), then the SMS code that proves the number.
 */
@Composable
fun PasswordRecoveryScreen(viewModel: PasswordRecoveryViewModel, onSignIn: () -> Unit) {
    // Collected as a State object rather than a delegated value, because the State itself is
    // handed on below.
    val state = viewModel.uiState.collectAsState()
    ProfileEditScreen(footer = { FooterLink("Déjà un compte ?", "Se connecter", onSignIn) }) {
        // The first argument is true only on the SignUpStep.CODE step. The view model, the
        // collected State and the number 2 go along with it, and the built object is invoked at
        // once inside the template.
        UpdateScreenLambda(state.value.step == SignUpStep.CODE, viewModel, null, state, 2)()
    }
}

/**
 * FlowRow is an experimental layout API, hence the opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SignUpForm(state: SignUpUiState, viewModel: PasswordRecoveryViewModel) {
    FormTitle("Créer un compte", "Votre numéro sera vérifié par un code envoyé par SMS.")
    // One flag gates the gender choice, every field and the button, so none of them can change the
    // values while the code request runs.
    val enabled = !state.isSubmitting
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Vous êtes", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val genders = arrayListOf(Gender.HOMME to "Un homme", Gender.FEMME to "Une femme")
            // Picking a gender also clears genderError, so an earlier gender error disappears once
            // a choice is made.
            UpdateScreenLambda(genders, state.gender, enabled, { gender: Gender? ->
                viewModel.state.update { it.copy(gender = gender, genderError = null) }
            })()
        }
        // The gender error is drawn under the choices, in the same column, because that group has
        // no text field to carry it.
        state.genderError?.let {
            Text(it, color = LocalAppColors.current.error, style = MaterialTheme.typography.bodySmall)
        }
    }
    // The name is optional and has no error field, so its updates clear nothing.
    AppTextField(
        label = "Prénom ou pseudo (facultatif)",
        value = state.name,
        onValueChange = { value -> viewModel.state.update { it.copy(name = value) } },
        enabled = enabled,
    )
    // As with the other fields, typing clears only this field's error and leaves the others as
    // they were.
    AppTextField(
        label = "Téléphone",
        value = state.phone,
        onValueChange = { value -> viewModel.state.update { it.copy(phone = value, phoneError = null) } },
        error = state.phoneError,
        placeholder = "+227 …",
        keyboardType = KeyboardType.Phone,
        enabled = enabled,
    )
    AppTextField(
        label = "Email (facultatif)",
        value = state.email,
        onValueChange = { value -> viewModel.state.update { it.copy(email = value, emailError = null) } },
        error = state.emailError,
        keyboardType = KeyboardType.Email,
        enabled = enabled,
    )
    // The helper only states the eight-character rule; this form does not check it.
    AppTextField(
        label = "Mot de passe",
        value = state.password,
        onValueChange = { value -> viewModel.state.update { it.copy(password = value, passwordError = null) } },
        error = state.passwordError,
        helper = "Au moins 8 caractères.",
        isPassword = true,
        enabled = enabled,
    )
    // Done on this last field runs validateAndSendCode, the same action as the button below.
    AppTextField(
        label = "Confirmer le mot de passe",
        value = state.confirmation,
        onValueChange = { value -> viewModel.state.update { it.copy(confirmation = value, confirmationError = null) } },
        error = state.confirmationError,
        isPassword = true,
        imeAction = ImeAction.Done,
        onImeAction = viewModel::validateAndSendCode,
        enabled = enabled,
    )
    state.formError?.let { MessageText(it) }
    AppButton(
        if (state.isSubmitting) "Envoi du code…" else "Recevoir le code",
        viewModel::validateAndSendCode,
        Modifier.fillMaxWidth(),
        enabled = enabled,
    )
}

@Composable
internal fun SignUpCodeForm(state: SignUpUiState, viewModel: PasswordRecoveryViewModel) {
    // The scope is tied to this composable, so a resend still running is cancelled when the code
    // form leaves composition.
    val scope = rememberCoroutineScope()
    // Names the channel the code went to, falling back to the typed phone while channel is null.
    FormTitle("Vérification", "Saisissez le code à 6 chiffres envoyé au " + (state.channel ?: state.phone) + ".")
    state.infoMessage?.let {
        Text(it, color = LocalAppColors.current.success, style = MaterialTheme.typography.bodyMedium)
    }
    // Verifying and submitting both count as busy, so the field, the button, the resend link and
    // the edit link all wait for either to finish.
    val busy = state.isVerifying || state.isSubmitting
    // otpLocked disables entry and validation even when nothing is running.
    AppTextField(
        label = "Code reçu",
        value = state.code,
        onValueChange = { value -> viewModel.state.update { it.copy(code = value, codeError = null) } },
        error = state.codeError,
        placeholder = "6 chiffres",
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done,
        onImeAction = viewModel::confirmCode,
        enabled = !busy && !state.otpLocked,
    )
    state.formError?.let { MessageText(it) }
    AppButton(
        if (busy) "Vérification…" else "Valider",
        viewModel::confirmCode,
        Modifier.fillMaxWidth(),
        enabled = !busy && !state.otpLocked,
    )
    // A new code goes to the number the first one was sent to, once the countdown is over.
    val channel = state.channel
    // All four must hold: a known channel, a cooldown at or below 0, no resend running and nothing
    // busy. A cooldown of 12, for example, keeps the link disabled and muted.
    val canResend = channel != null && state.resendCooldown <= 0 && !state.isResending && !busy
    // While counting down, the label carries the seconds left, so a cooldown of 30 gives "Renvoyer
    // le code (30s)"; at 0 or below the count is dropped.
    Text(
        if (state.resendCooldown > 0) "Renvoyer le code (" + state.resendCooldown + "s)" else "Renvoyer le code",
        Modifier.clickable(enabled = canResend) {
            // Re-checking the captured local lets the compiler smart-cast it to non-null inside
            // the lambda. The click is only enabled when it is already non-null.
            if (channel != null) {
                // isResending is set before the coroutine starts, so the next recomposition
                // disables the link and a second tap cannot start another resend. Old code errors
                // and info messages are cleared at the same time.
                viewModel.state.update { it.copy(isResending = true, codeError = null, infoMessage = null) }
                scope.launch { ResendCodeCoroutine(viewModel, channel).run() }
            }
        },
        color = if (canResend) MaterialTheme.colorScheme.primary else LocalAppColors.current.textMuted,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Only busy disables this link; otpLocked does not, so the user can still reach restart when
    // code entry is locked.
    Text(
        "Modifier mes informations",
        Modifier.clickable(enabled = !busy, onClick = viewModel::restart),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium,
    )
}
