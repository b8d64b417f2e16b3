package app.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.components.MtChip
import app.util3.AppUtils
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.SignUpCodeForm
import app.ui.profile.SignUpForm
import app.ui.profile.SignUpUiState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.Banner as InfoBanner
import app.util.AppButton
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.theme.LocalAppColors

/** Composable content lambdas; [mode] selects which content this instance renders. */
internal class UpdateScreenLambda(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int,
) {

    /**
     * Options become first, the selected value second and the handler third, which is the layout
     * mode 3 reads.
     */
    constructor(options: ArrayList<*>, selected: Any?, enabled: Boolean, onSelect: Function1<*, *>) :
        this(enabled, options, selected, onSelect, 3)

    /**
     * Mode 0, the update prompt's content in [scope] (a column): first is the [UiState], second the
     * "later" action and third the update action. Mode 1 is a button's content (first the
     * [ButtonSize], second the label, third its style; flag shows the progress mark), mode 2 the
     * sign-up steps (first the view model, third the state; flag selects the code step), mode 3 a
     * row of selectable chips (see the second constructor).
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any? = null) {
        when (mode) {
            0 -> with(scope as ColumnScope) {
                val state = first as UiState
                // flag selects the already-downloaded wording over the available wording. Both
                // include the gate's versionName.
                val message = if (flag) {
                    "La version ${state.gate.versionName} de Corvalo est d\u00e9j\u00e0 t\u00e9l\u00e9charg\u00e9e. Il ne reste plus qu'\u00e0 l'installer."
                } else {
                    "La version ${state.gate.versionName} de Corvalo est disponible."
                }
                Text(message, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
                if (state.phase == UpdateStatus.DOWNLOADING) {
                    AppUtils.DownloadProgress(state.progress)
                }
                val error = state.error
                if (error != null) {
                    InfoBanner("Mise \u00e0 jour impossible", null, error, BannerStyle.ERROR, null)
                }

                // The two buttons, in a row at the end of the column.
                Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val style = ButtonStyle.GHOST
                    val size = ButtonSize.SM
                    AppButton("Plus tard", second as () -> Unit, null, true, style, size, false)
                    // Labels are chosen by UpdateStatus ordinal, so reordering its entries changes
                    // which label shows. Ordinal 0 and any ordinal above 3 fall back to "Mettre à
                    // jour".
                    val actionLabel = when (state.phase.ordinal) {
                        1 -> "T\u00e9l\u00e9chargement\u2026"
                        2 -> "Installer maintenant"
                        3 -> "Installation\u2026"
                        else -> "Mettre \u00e0 jour"
                    }
                    // Both enabled and loading come from isInProgress, so the action button cannot
                    // be pressed again while downloading or installing.
                    val enabled = !state.isInProgress
                    val loading = state.isInProgress
                    AppButton(actionLabel, third as () -> Unit, null, enabled, size = size, loading = loading)
                }
            }
            1 -> {
                    // The icon and its 8 spacer appear only when flag is set. The text is always
                    // drawn.
                    if (flag) {
                        // A ButtonSize entry beyond the first three throws
                        // NoWhenBranchMatchedException.
                        val iconSize = when ((first as ButtonSize).ordinal) {
                            0 -> 12
                            1 -> 16
                            2 -> 18
                            else -> throw NoWhenBranchMatchedException()
                        }
                        CircularProgressIndicator(Modifier.size(iconSize.dp), LocalContentColor.current, 2.dp, Color.Transparent)
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(second as String, style = third as TextStyle)
            }
            2 -> {
                    val uiState = third as State<SignUpUiState>
                    val viewModel = first as PasswordRecoveryViewModel
                    // flag selects RecoverySent (the code step). Otherwise RecoveryForm (the form) is
                    // shown; its extra callback, the sign-in link, is the screen's footer.
                    if (flag) {
                        SignUpCodeForm(uiState.value, viewModel)
                    } else {
                        SignUpForm(uiState.value, viewModel)
                    }
            }
            else -> {
                    for (option in first as ArrayList<Pair<*, *>>) {
                        val key = option.first
                        val label = option.second as String
                        val selected = second
                        // Selection uses ==, so an equal key counts as selected even if it is a
                        // different instance.
                        val isSelected = key == selected
                        val enabled = flag
                        val onSelect = third as Function1<Any?, *>
                        MtChip(label, isSelected, { if (enabled) onSelect(key) })
                    }
            }
        }
    }
}
