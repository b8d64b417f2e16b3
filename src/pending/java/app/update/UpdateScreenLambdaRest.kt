package app.update

import app.chat.ClickAction
import app.ui.components.ComposeParcelHelpers
import app.ui.ButtonSize
import app.ui.profile.AppScreens
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.UiState as ProfileUiState

/**
 * The rest of [UpdateScreenLambda]: modes 1 to 3, moved out as they were. Nothing in the build
 * constructs them: mode 1 is a button's icon-and-label content, mode 2 the password-recovery
 * content (another area's), mode 3 a row of selectable chips; they name obfuscated library
 * classes and pieces that exist nowhere (`ClickAction`, `ComposeParcelHelpers.SelectableChip`, `AppScreens`).
 */
@Suppress("UNCHECKED_CAST")
internal fun UpdateScreenLambda.invokeRest(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        when (mode) {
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
