package app.update

import app.chat.ClickAction
import app.ui.banner.InfoBanner
import app.ui.buttons.AppButton
import app.ui.components.ComposeParcelHelpers
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.profile.AppScreens
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.UiState as ProfileUiState
import app.ui.progress.ProgressBar
import app.ui.theme.AppColors
import app.ui.theme.LocalAppColors
import app.util.ComposeNodes

/** Composable content lambdas; [mode] selects which content this instance renders. */
internal class UpdateScreenLambda(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int,
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Options become first, the selected value second and the handler third, which is the layout
     * mode 3 reads.
     */
    constructor(options: ArrayList<*>, selected: Any?, enabled: Boolean, onSelect: Function1<*, *>) :
        this(enabled, options, selected, onSelect, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        when (mode) {
            0 -> {
                val scope = receiver as C.C_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                var dirty = changed
                // When the bits masked by 6 are clear, dirty takes 4 or 2 from composer.g(scope).
                // Otherwise the caller's bits are kept.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.g(scope)) 4 else 2)
                }
                // With dirty masked by 0x13 equal to 18 and composer.B() true, only composer.R()
                // runs and no content is emitted.
                if ((dirty and 0x13) == 18 && composer.B()) {
                    composer.R()
                } else {
                    val state = first as UiState
                    // flag selects the already-downloaded wording over the available wording. Both
                    // include the gate's versionName.
                    val message = if (flag) {
                        "La version ${state.gate.versionName} de Corvalo est d\u00e9j\u00e0 t\u00e9l\u00e9charg\u00e9e. Il ne reste plus qu'\u00e0 l'installer."
                    } else {
                        "La version ${state.gate.versionName} de Corvalo est disponible."
                    }
                    val textStyle = (composer.k(R.j2_2.a) as R.i2_2).l
                    // Each X call is closed by a later p(false). They must stay paired.
                    composer.X(-1052559168)
                    val colors = composer.k(LocalAppColors) as AppColors
                    composer.p(false)
                    R.d2_2.b(message, null, colors.textSecondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530)
                    composer.X(1845749599)
                    if (state.phase == UpdateStatus.DOWNLOADING) {
                        ProgressBar(state.progress, composer, 0)
                    }
                    composer.p(false)
                    composer.X(1845754313)
                    val error = state.error
                    if (error != null) {
                        InfoBanner("Mise \u00e0 jour impossible", null, error, BannerStyle.ERROR, null, composer, 3078, 18)
                    }
                    composer.p(false)

                    // Row node holding the two buttons
                    val rowModifier = scope.a(g0.o_2.b, g0.c_2.D)
                    val measurePolicy = C.u0_2.a(C.k_2.g(8), g0.c_2.x, composer, 6)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val modifier = g0.a_2.c(composer, rowModifier)
                    val factory = E0.j_2.b
                    // b0 opens the row node and p(true) at the end closes it. Both buttons must
                    // stay between them.
                    composer.b0()
                    // When composer.O is true the node is built from factory. Otherwise l0() is
                    // used.
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, measurePolicy)
                    U.b_2.A(composer, E0.j_2.e, localMap)
                    val setKeyHash = E0.j_2.g
                    // The key hash is written only when composer.O is true or the stored value
                    // differs from compoundKeyHash.
                    if (composer.O || composer.L() != compoundKeyHash) {
                        ComposeNodes.updateKeyHash(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, modifier)

                    val style = ButtonStyle.GHOST
                    val size = ButtonSize.SM
                    AppButton("Plus tard", second as () -> Unit, null, true, style, size, false, composer, 224262, 68)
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
                    AppButton(actionLabel, third as () -> Unit, null, enabled, null, size, loading, composer, 196608, 20)
                    composer.p(true)
                }
            }
            1 -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    composer.X(-560441408)
                    // The icon and its 8 spacer appear only when flag is set. The text is always
                    // drawn.
                    if (flag) {
                        val modifier = g0.o_2.b
                        // A ButtonSize entry beyond the first three throws
                        // NoWhenBranchMatchedException.
                        val iconSize = when ((first as ButtonSize).ordinal) {
                            0 -> 12
                            1 -> 16
                            2 -> 18
                            else -> throw NoWhenBranchMatchedException()
                        }
                        R.z1_2.b(
                            androidx.compose.foundation.layout.c_2.m(modifier, iconSize),
                            (composer.k(R.O_2.a) as n0.p_2).a, 2, n0.p_2.f, 0, composer, 3456, 16
                        )
                        C.c_2.d(composer, androidx.compose.foundation.layout.c_2.q(modifier, 8))
                    }
                    composer.p(false)
                    R.d2_2.b(second as String, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, third as P0.K_2, composer, 0, 0, 65534)
                }
            }
            2 -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val uiState: U.W0_2 = third as U.X_2
                    val viewModel = first as PasswordRecoveryViewModel
                    // flag selects RecoverySent. Otherwise RecoveryForm is shown, with second as
                    // its extra callback.
                    if (flag) {
                        composer.X(-1948410687)
                        AppScreens.RecoverySent(uiState.value as ProfileUiState, viewModel, composer, 64)
                        composer.p(false)
                    } else {
                        composer.X(-1948354422)
                        AppScreens.RecoveryForm(uiState.value as ProfileUiState, viewModel, second as () -> Unit, composer, 64)
                        composer.p(false)
                    }
                }
            }
            else -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    for (option in first as ArrayList<Pair<*, *>>) {
                        val key = option.first
                        val label = option.second as String
                        val selected = second
                        // Selection uses ==, so an equal key counts as selected even if it is a
                        // different instance.
                        val isSelected = key == selected
                        composer.X(-1224400529)
                        val keysChanged = composer.i(key) or composer.i(selected)
                        val enabled = flag
                        val enabledChanged = keysChanged or composer.h(enabled)
                        val onSelect = third as Function1<*, *>
                        val invalid = enabledChanged or composer.g(onSelect)
                        var onClick = composer.L()
                        // The stored onClick is reused unless an input changed or the slot still
                        // holds U.k_2.a. In that case a new ClickAction is stored with i0.
                        if (invalid || onClick === U.k_2.a) {
                            val action = ClickAction(key, selected, enabled, onSelect, 2)
                            composer.i0(action)
                            onClick = action
                        }
                        composer.p(false)
                        ComposeParcelHelpers.SelectableChip(label, isSelected, onClick as () -> Unit, null, false, composer, 0, 24)
                    }
                }
            }
        }
        return Unit
    }
}
