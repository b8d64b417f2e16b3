/*
 * Compose building blocks for the app's forms and notices, plus two non-UI helpers: a suspend wait
 * for Convex authentication and a URL opener. FormTextField and BirthDateField both draw through
 * LabeledField, which stacks a label, the field and then either the error or the hint, and both
 * take their outline colours from textFieldColors. FormTextField owns the password-visibility
 * state and hands it to the private FormTextInput, so the eye toggle and the masking read the same
 * value. RequiredUpdateDialog and UpdateBanner each work out a READY flag from the update state
 * and pass it with their callbacks to UpdateScreenLambda, which renders the shared update content
 * inside an InfoCard.
 */
package app.util3

import app.ui.PasswordIcons
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.screens.NotificationPromptCardContent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import app.filter.AnimatedSectionContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import app.theme.AppShapes
import app.ui.UnreadBadge
import app.ui.components.ComposeHelpers.InfoCard
import app.update.UpdateScreenLambda
import app.update.UpdateStatus
import app.update.UiState as UpdateUiState
import androidx.compose.ui.graphics.vector.ImageVector
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppPalette
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.components.AppLogo
import app.util.AppButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

abstract class AppUtils {

    companion object {

        /** Returns true once the client is authenticated, waiting at most [timeoutMillis]. */
        @JvmStatic
        suspend fun awaitAuthenticated(
            auth: ConvexClientWithAuth,
            timeoutMillis: Long
        ): Boolean {
            // Fast path: when the current state is already authenticated, it returns at once
            // without starting a timeout or collecting the flow.
            if (auth.authState.value is AuthState.Authenticated<*>) {
                return true
            }
            // Collects authState until the first Authenticated value and then yields true. If the
            // timeout expires first, withTimeoutOrNull returns null. A non-positive timeoutMillis
            // gives null straight away, so with 0 only the fast path above can return true.
            val result = withTimeoutOrNull(timeoutMillis) {
                auth.authState.first { it is AuthState.Authenticated<*> }
                true
            }
            // Comparing with true maps the null from a timeout to false, so the caller always gets
            // a plain Boolean.
            return result == true
        }

        /** Label above the field content, followed by the error or, without one, the hint. */
        @JvmStatic
        @Composable
        fun LabeledField(
            label: String,
            error: String?,
            hint: String?,
            modifier: Modifier,
            content: @Composable () -> Unit,
        ) {
            // The 4 dp spacing separates the label, the content and the message line; fillMaxWidth
            // is added to whatever modifier the caller passes.
            Column(modifier.fillMaxWidth(), Arrangement.spacedBy(4.dp), Alignment.Start) {
                val labelStyle = MaterialTheme.typography.titleSmall
                Text(label, color = MaterialTheme.colorScheme.onSurface, style = labelStyle)
                // The caller's field is drawn between the label and the message, so content
                // decides the input's own look while the label and message styling stay uniform.
                content()
                // An error replaces the hint.
                if (error != null) {
                    val errorStyle = MaterialTheme.typography.bodySmall
                    val appColors = LocalAppColors.current
                    Text(error, color = appColors.error, style = errorStyle)
                } else if (hint != null) {
                    val hintStyle = MaterialTheme.typography.bodySmall
                    val appColors = LocalAppColors.current
                    Text(hint, color = appColors.textMuted, style = hintStyle)
                }
            }
        }

        /** "Date de naissance" field built on [LabeledField]. */
        @JvmStatic
        @Composable
        fun BirthDateField(
            value: TextFieldValue,
            onValueChange: (TextFieldValue) -> Unit,
            modifier: Modifier = Modifier,
            error: String?,
            hint: String?,
            placeholder: String?,
            imeAction: ImeAction,
            keyboardType: KeyboardType = KeyboardType.Number,
            enabled: Boolean = true,
        ) {
            // The modifier argument is not used: the field always spans the width.
            val resolvedModifier: Modifier = Modifier
            // The same error string does two jobs: LabeledField shows it below the field, and
            // inside, its nullness switches the outline to the error colours. A null error with a
            // non-null hint shows the hint in the muted colour instead.
            LabeledField("Date de naissance", error, hint, resolvedModifier) {
                // The body of LabeledSection (app/ui): only the nullness of error is used.
                OutlinedTextField(
                    value, onValueChange, Modifier.fillMaxWidth(), enabled,
                    textStyle = MaterialTheme.typography.bodyLarge,
                    placeholder = placeholder?.let { { Text(it) } },
                    isError = error != null,
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
                    singleLine = true,
                    shape = MaterialTheme.shapes.small,
                    colors = textFieldColors(),
                )
            }
        }

        /** Text field with label, error, hint and placeholder, built on [LabeledField]. */
        @JvmStatic
        @Composable
        fun FormTextField(
            label: String,
            value: String,
            onValueChange: (String) -> Unit,
            modifier: Modifier = Modifier,
            error: String? = null,
            helper: String? = null,
            placeholder: String? = null,
            isPassword: Boolean = false,
            multiline: Boolean = false,
            // A multiline field gets 3 lines, 6 lines and imeAction Default; otherwise it gets 1,
            // 1 and Next.
            minLines: Int = if (multiline) 3 else 1,
            maxLines: Int = if (multiline) 6 else 1,
            keyboardType: KeyboardType = KeyboardType.Text,
            imeAction: ImeAction = if (multiline) ImeAction.Default else ImeAction.Next,
            onImeAction: (() -> Unit)? = null,
            enabled: Boolean = true,
        ) {
            // Held with remember, not rememberSaveable, so visibility falls back to hidden
            // whenever this field leaves composition or the activity is recreated. It is created
            // here and passed down so the toggle button and the visual transformation in
            // FormTextInput share one state.
            val passwordVisible = remember { mutableStateOf(false) }
            // The helper text is passed as LabeledField's hint, so a non-null error hides it.
            LabeledField(label, error, helper, modifier) {
                FormTextInput(
                    multiline, error, placeholder, isPassword, keyboardType, imeAction, onImeAction, value,
                    onValueChange, enabled, maxLines, minLines, passwordVisible
                )
            }
        }

        /**
         * Screen shown to administrator accounts, which the mobile app does not serve: the mark, a
         * title and a line, a button to the web portal ([onOpenAdmin]) and one back to the sign-in
         * ([onDismiss]). The modifier argument is not used: the screen always fills the window.
         */
        @JvmStatic
        @Composable
        fun AdminAccountScreen(onOpenAdmin: () -> Unit, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
            // The top of the gradient follows the dark theme; the bottom always uses the surface colour.
            val topColor = if (isSystemInDarkTheme()) AppPalette.darkBackground else AppPalette.lightBackground
            // The brush runs from the theme-dependent background at the top to the surface colour
            // at the bottom, behind the whole screen.
            val brush = Brush.verticalGradient(listOf(topColor, LocalAppColors.current.surface))
            // The Box centres the content column; the column keeps 32 dp of side padding, so both
            // buttons span the screen width minus that margin.
            Box(Modifier.fillMaxSize().background(brush), contentAlignment = Alignment.Center) {
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                    Arrangement.Center,
                    Alignment.CenterHorizontally
                ) {
                    AppLogo(Modifier.size(56.dp), AppPalette.brand)
                    Spacer(Modifier.height(24.dp))
                    Text(
                        "Compte administrateur", color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineSmall
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "Ce compte est un compte administrateur. L'application mobile est r\u00e9serv\u00e9e aux membres. Connectez-vous sur portal.example/admin depuis un navigateur.",
                        color = LocalAppColors.current.textMuted, textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(28.dp))
                    // The primary, large button opens the portal through onOpenAdmin; the ghost,
                    // medium button below is the lower-emphasis way back.
                    AppButton(
                        "Ouvrir portal.example/admin", onOpenAdmin, Modifier.fillMaxWidth(),
                        variant = ButtonVariant.PRIMARY, size = ButtonSize.LG
                    )
                    Spacer(Modifier.height(12.dp))
                    AppButton(
                        "Retour \u00e0 la connexion", onDismiss, Modifier.fillMaxWidth(),
                        variant = ButtonVariant.GHOST, size = ButtonSize.MD
                    )
                }
            }
        }

        /** Outlined text field colors taken from the app theme; unspecified entries keep the defaults. */
        @JvmStatic
        @Composable
        fun textFieldColors(): TextFieldColors {
            val colorScheme = MaterialTheme.colorScheme
            val primary = colorScheme.primary
            val accent = LocalAppColors.current.border
            val muted = LocalAppColors.current.danger
            val accentFaded = LocalAppColors.current.border.copy(alpha = 0.6f)
            val surface = colorScheme.surface
            val base = LocalAppColors.current.surfaceAlt
            // Containers use the surface colour in every state except disabled, which uses
            // surfaceAlt. The unfocused border uses the app border colour, and the disabled border
            // uses the same colour at 60% alpha. The focused border is the primary colour, and the
            // error border is the app's danger colour, read into the variable named muted.
            return OutlinedTextFieldDefaults.colors(
                focusedContainerColor = surface,
                unfocusedContainerColor = surface,
                disabledContainerColor = base,
                errorContainerColor = surface,
                focusedBorderColor = primary,
                unfocusedBorderColor = accent,
                disabledBorderColor = accentFaded,
                errorBorderColor = muted,
            )
        }

        /** Collapsible "Filtres de recherche" panel whose content is shown when expanded. */
        @JvmStatic
        @Composable
        fun SearchFilterPanel(
            modifier: Modifier,
            activeFilterCount: Int,
            content: @Composable () -> Unit,
        ) {
                // rememberSaveable keeps the open or closed state across activity recreation; the
                // panel starts closed.
                val expanded = rememberSaveable { mutableStateOf(false) }
                // Targets 180 degrees when open and 0 when closed; animateFloatAsState moves
                // between them, so the chevron turns over on each toggle instead of jumping.
                val rotation = animateFloatAsState(if (expanded.value) 180.0f else 0.0f, label = "chevron")
                val shape = MaterialTheme.shapes.medium
                // Clipping comes before the border and background, so both follow the rounded
                // shape of the medium shape.
                val panelModifier = modifier.fillMaxWidth().clip(shape)
                    .border(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f), shape)
                    .background(MaterialTheme.colorScheme.surface)
                Column(panelModifier) {
                    // The clickable is applied before the padding, so the whole header row,
                    // padding included, toggles the panel.
                    val headerModifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                    Row(headerModifier, verticalAlignment = Alignment.CenterVertically) {
                        // The weighted title column takes all the leftover width, which pushes the
                        // badge and the chevron to the end of the row.
                        Column(Modifier.weight(1.0f, true)) {
                            Text(
                                "Filtres de recherche", color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                        UnreadBadge(activeFilterCount)
                        Spacer(Modifier.width(8.dp))
                        // The lazily built icon is read through its value and cast to ImageVector;
                        // the rotation below turns this one icon for both states.
                        val chevron = PasswordIcons.lazyIcon08.value as ImageVector
                        val description = if (expanded.value) "Replier" else "D\u00e9plier"
                        val tint = LocalAppColors.current.textMuted
                        Icon(chevron, description, Modifier.size(20.dp).rotate(rotation.value), tint)
                    }
                    // When opening, the section expands and fades in; when closing, it shrinks and
                    // fades out. The content is composed only while the panel is open.
                    AnimatedVisibility(
                        expanded.value, enter = expandVertically() + fadeIn(), exit = shrinkVertically() + fadeOut(),
                    ) { AnimatedSectionContent(content, 1)(this) }
                }
        }

        /** On API 33+, asks for the notification permission and shows a dialog when needed. */
        @JvmStatic
        @Composable
        fun NotificationPermissionPrompt() {
                // The runtime notification permission exists only from API 33. Below that, nothing
                // is drawn.
                if (Build.VERSION.SDK_INT < 33) {
                    return
                }
                val context = LocalContext.current
                // The denial flag is saveable, so the explanation card stays up after a rotation
                // instead of disappearing.
                val showDialog = rememberSaveable { mutableStateOf(false) }
                // The result callback only ever sets the flag to true, and only on denial. A
                // granted result shows nothing, and remember keyed on context and the flag keeps
                // the same lambda across recompositions.
                val onResult = remember(context, showDialog) { { granted: Boolean -> if (!granted) showDialog.value = true } }
                val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onResult)
                // Keyed on Unit, the effect runs once each time this composable enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    // Asked once per start, only while the permission is missing.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                // While the flag is set, a full-size box places the card at the top centre over
                // the screen; NotificationPromptCardContent receives the flag and the context to
                // build the card's body.
                if (showDialog.value) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                        InfoCard(Modifier.padding(16.dp), "Notifications d\u00e9sactiv\u00e9es") {
                            NotificationPromptCardContent(showDialog, context)
                        }
                    }
                }
        }

        /** Blocking dialog asking for a required update; back presses and outside clicks do nothing. */
        @JvmStatic
        @Composable
        fun RequiredUpdateDialog(
            state: UpdateUiState,
            onUpdate: () -> Unit,
        ) {
                // An enabled handler with an empty body consumes back presses, so the dialog
                // cannot be left that way.
                BackHandler(true) {}
                val scrim = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.72f))
                // The clickable has no indication and an empty action; it takes every tap on the
                // 72% scrim so nothing behind the dialog reacts. Because padding comes after it,
                // the 24 dp margin catches taps too.
                val boxArea = scrim.clickable(remember { MutableInteractionSource() }, null) {}.padding(24.dp)
                Box(boxArea, contentAlignment = Alignment.Center) {
                    // READY is the only status treated as ready; every other status is handed to
                    // the shared content as not ready.
                    val ready = state.status == UpdateStatus.READY
                    // The dialog holds the update prompt's content; its "later" does nothing here.
                    InfoCard(Modifier.widthIn(max = 420.dp), "Mise \u00e0 jour requise") {
                        // The empty lambda sits where UpdateBanner passes onDismiss, so the shared
                        // content has no way to close a required update.
                        UpdateScreenLambda(ready, state, {}, onUpdate, 0)(this)
                    }
                }
        }

        /** Progress bar followed by the percentage as text. */
        @JvmStatic
        @Composable
        fun DownloadProgress(
            progress: Float,
        ) {
                // Clamping keeps the bar within its track.
                val clamped = progress.coerceIn(0.0f, 1.0f)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The same 6 dp height is used for the track and the fill, so the fill covers
                    // the track exactly at 100%.
                    val barHeight = 6f
                    val pillShape = AppShapes.pill
                    val trackColor = LocalAppColors.current.surface
                    val track = Modifier.fillMaxWidth().height(barHeight.dp).clip(pillShape).background(trackColor)
                    Box(track) {
                        // The fill takes the clamped fraction of the track width; for example,
                        // progress 0.42 fills 42% and progress 1.3 fills all of it.
                        Box(
                            Modifier.fillMaxWidth(clamped).height(barHeight.dp).clip(pillShape)
                                .background(MaterialTheme.colorScheme.primary)
                        )
                    }
                    // toInt truncates, so 0.999 reads "99 %" and a negative progress reads "0 %"
                    // after clamping.
                    val percent = "${(clamped * 100).toInt()} %"
                    Text(percent, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
                }
        }

        /** Banner announcing an available or already downloaded update. */
        @JvmStatic
        @Composable
        fun UpdateBanner(
            state: UpdateUiState,
            onUpdate: () -> Unit,
            onDismiss: () -> Unit,
            modifier: Modifier,
        ) {
                val ready = state.status == UpdateStatus.READY
                // The title switches on READY between "downloaded" and "available". Unlike the
                // required dialog, the banner passes the real onDismiss, so the shared content can
                // close it.
                InfoCard(
                    modifier.padding(16.dp).navigationBarsPadding(),
                    if (ready) "Mise \u00e0 jour t\u00e9l\u00e9charg\u00e9e" else "Mise \u00e0 jour disponible",
                ) { UpdateScreenLambda(ready, state, onDismiss, onUpdate, 0)(this) }
        }

    }
}


/**
 * The input of [AppUtils.FormTextField] (the body of TextInputLambda in app/ui): an outlined
 * field, masked for a password unless [passwordVisible] is set (with a toggle to show it), one line
 * unless [multiline]; Done, Go and Search all run [onImeAction].
 */
@Composable
private fun FormTextInput(
    multiline: Boolean,
    error: String?,
    placeholder: String?,
    isPassword: Boolean,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onImeAction: (() -> Unit)?,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    maxLines: Int,
    minLines: Int,
    passwordVisible: MutableState<Boolean>,
) {
    // Password fields always use the Password keyboard, whatever keyboardType says. The field is
    // single-line unless multiline, and minLines and maxLines from FormTextField still apply. Next
    // is not mapped in KeyboardActions, so it keeps Compose's default handling.
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth(), enabled,
        textStyle = MaterialTheme.typography.bodyLarge,
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = if (isPassword) {
            {
                // Flipping the shared state both swaps the icon and its description, and removes
                // or restores PasswordVisualTransformation on the next recomposition.
                IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    // lazyIcon13 is shown while the text is visible and lazyIcon12 while it is
                    // masked; the chosen value is cast to ImageVector.
                    Icon(
                        (if (passwordVisible.value) PasswordIcons.lazyIcon13.value else PasswordIcons.lazyIcon12.value) as ImageVector,
                        if (passwordVisible.value) "Masquer le mot de passe" else "Afficher le mot de passe",
                        tint = LocalAppColors.current.iconColor
                    )
                }
            }
        } else null,
        isError = error != null,
        visualTransformation = if (isPassword && !passwordVisible.value) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isPassword) KeyboardType.Password else keyboardType, imeAction = imeAction
        ),
        keyboardActions = KeyboardActions(
            onDone = { onImeAction?.invoke() }, onGo = { onImeAction?.invoke() }, onSearch = { onImeAction?.invoke() }
        ),
        singleLine = !multiline,
        maxLines = maxLines,
        minLines = minLines,
        shape = MaterialTheme.shapes.small,
        colors = AppUtils.textFieldColors(),
    )
}

/**
 * Opens [url] in the browser (or the app that handles it); [newTask] is needed from a context that
 * is not an Activity. Returns false when nothing could open it.
 */
fun openUrl(context: Context, url: String, newTask: Boolean): Boolean {
    // Uri.parse does not validate the string, so a malformed url only fails when no activity
    // accepts the intent.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from an application or service context; from
    // an Activity, newTask may be false.
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // runCatching turns ActivityNotFoundException, or any other exception from startActivity, into
    // false instead of letting it escape.
    return runCatching { context.startActivity(intent) }.isSuccess
}
