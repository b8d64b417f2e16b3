/*
 * Routes one-argument callbacks to a bound receiver object, picking the action by the integer
 * `kind` fixed at construction. Each branch casts `receiver` and the argument `p` to the types
 * that branch expects, so the creator must pair each kind with a matching receiver; a mismatch
 * throws ClassCastException at the first cast. The branches cover request actions, a listener
 * registration, focus movement, icon selection, key-event text entry and editing commands,
 * lock-free state updates on login, register, recovery and settings view models, error forwarding,
 * and focus-change cleanup of stored presses. Kinds 4 and 10 return Boolean, kinds 5–9 return an
 * icon value, and the state-update branches return Unit.
 */
package app.subscription

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import app.data.model.Gender
import app.icons.AppIcons
import app.request.ui.RequestViewModel
import app.settings.SettingsFields
import app.settings.SettingsViewModel
import app.ui.profile.LoginViewModel
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.RecoveryUiState
import app.ui.profile.RegisterUiState
import app.ui.profile.RegisterViewModel
import app.ui.profile.UiState

/**
 * The constructor arguments other than `kind` go unchanged to the superclass. The class also
 * implements `(Any?) -> Any?`, so an instance can be passed wherever a one-argument function is
 * expected.
 */
class CallbackAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature), (Any?) -> Any? {

    /**
     * Every kind from 0 to 26 has its own branch, and any other value, including negatives, falls
     * to the final `else` branch.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        // Kinds 0–2 pass the string straight to the view model and return whatever that call
        // returns.
        0 -> (receiver as RequestViewModel).accept(
            p as String,
        )
        1 -> (receiver as RequestViewModel).decline(
            p as String,
        )
        2 -> (receiver as RequestViewModel).cancel(
            p as String,
        )
        3 -> {
            // The cast to a nullable function type lets a null `p` through, so this branch does
            // not reject null.
            val listener = p as (() -> Any?)?
            val listeners = (receiver as F0.y_2).W0
            // Registers the listener only once.
            if (listeners.f(listener) < 0) {
                listeners.a(listener)
            }
            Unit
        }
        4 -> {
            // Directions 7 and 8 skip the search entirely and report false.
            val direction = (p as l0.d_2).a
            val view = receiver as F0.y_2
            val moved: Boolean
            if (direction != 7 && direction != 8) {
                // A direction that `D` cannot convert throws here instead of returning false.
                val number = l0.f_2.D(direction) ?: throw IllegalStateException("Invalid focus direction")
                val androidDirection = number.toInt()
                val bounds = view.B()
                val rect: Rect? = if (bounds != null) {
                    n0.l_2.u(bounds)
                } else {
                    null
                }
                val finder = FocusFinder.getInstance()
                // With bounds available, the search starts from that rectangle; without them, it
                // starts from the view's currently focused descendant.
                val next: View? = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), androidDirection)
                } else {
                    finder.findNextFocusFromRect(view, rect, androidDirection)
                }
                // The result is true only if a candidate view exists and `z` reports success for
                // it.
                moved = if (next != null) {
                    l0.f_2.z(next, androidDirection, rect)
                } else {
                    false
                }
            } else {
                moved = false
            }
            moved
        }
        5 -> {
            // Kinds 5, 7, 8 and 9 each choose between an on icon and an off icon. The receiver is
            // only type-checked, because the values are read from `AppIcons` directly.
            val enabled = p as Boolean
            receiver as AppIcons
            if (enabled) AppIcons.firstOn.value else AppIcons.firstOff.value
        }
        6 -> {
            // Kind 6 ignores the flag but still casts it, so a non-Boolean argument throws here as
            // well.
            p as Boolean
            receiver as AppIcons
            AppIcons.fixedIcon.value
        }
        7 -> {
            val enabled = p as Boolean
            receiver as AppIcons
            if (enabled) AppIcons.secondOn.value else AppIcons.secondOff.value
        }
        8 -> {
            val enabled = p as Boolean
            receiver as AppIcons
            if (enabled) AppIcons.thirdOn.value else AppIcons.thirdOff.value
        }
        9 -> {
            val enabled = p as Boolean
            receiver as AppIcons
            if (enabled) AppIcons.fourthOn.value else AppIcons.fourthOff.value
        }
        10 -> {
            val event = (p as w0.b_2).a
            val input = receiver as L.y0_2
            val action = event.action
            var handled = true
            val commit: U0.a_2?
            if (action == 0 && !Character.isISOControl(event.unicodeChar)) {
                val combiner = input.i
                val unicodeChar = event.unicodeChar
                var codePoint: Int?
                if ((Int.MIN_VALUE and unicodeChar) != 0) {
                    // Dead key: remember the accent and wait for the next key.
                    combiner.a = unicodeChar and 0x7fffffff
                    codePoint = null
                } else {
                    // A remembered accent is consumed exactly once, because it is cleared before
                    // combining. If `getDeadChar` returns 0, meaning no combined form exists, the
                    // plain character is typed and the accent is dropped.
                    val pending = combiner.a
                    if (pending != null) {
                        combiner.a = null
                        val deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                        codePoint = deadChar
                        if (deadChar == 0) {
                            codePoint = null
                        }
                        if (codePoint == null) {
                            codePoint = unicodeChar
                        }
                    } else {
                        codePoint = unicodeChar
                    }
                }
                // `appendCodePoint` turns a supplementary code point into a two-char string rather
                // than truncating it.
                commit = if (codePoint != null) {
                    U0.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
            } else {
                commit = null
            }
            val selectionState = input.f
            val editable = input.d
            // Typed text is applied only when the input is editable. On read-only input the event
            // is reported as unhandled.
            if (commit != null) {
                if (editable) {
                    input.a(F3.u_2.U(commit))
                    selectionState.a = null
                } else {
                    handled = false
                }
            } else if (w0.c_2.z(event) == 2) {
                val command = input.j.a(event)
                // A command whose `o` flag is set runs only on editable input.
                if (command != null && (!command.o || editable)) {
                    // `consumed` starts true and is handed to `runCommand`, which may change it.
                    // Its final value becomes the result of the branch.
                    val consumed = kotlin.jvm.internal.w_2()
                    consumed.o = true
                    val runCommand = C.m0_2(command, input, consumed, 6)
                    val layout = input.a.d()
                    val current = input.c
                    val mapping = input.g
                    val selection = P.J_2(current, mapping, layout, selectionState)
                    runCommand.invoke(selection)
                    // An updated value goes to `k` only when the selection's `f` or `g` differ
                    // from the current `b` or `a`, so an unchanged state triggers no callback.
                    if (!P0.J_2.a(selection.f, current.b) || selection.g != current.a) {
                        val range = selection.f
                        val updated = U0.w_2.a(current, selection.g, range, 4)
                        input.k.invoke(updated)
                    }
                    // The `e` flag is set whenever a command ran, even if nothing changed.
                    val undo = input.h
                    if (undo != null) {
                        undo.e = true
                    }
                    handled = consumed.o
                } else {
                    handled = false
                }
            } else {
                handled = false
            }
            handled
        }
        11 -> {
            val text = p as String
            val viewModel = receiver as LoginViewModel
            var value: Any?
            do {
                // Kinds 11–22 and 24–26 follow one pattern: read the state, build a copy, then
                // `compareAndSet`. If another writer changed the value in between, the loop
                // rereads and retries, so neither edit is lost. Each branch also clears the error
                // fields tied to its own field.
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as UiState).copy(email = text, emailError = null, error = null),
                ))
            Unit
        }
        12 -> {
            val text = p as String
            val viewModel = receiver as LoginViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as UiState).copy(password = text, passwordError = null, error = null),
                ))
            Unit
        }
        13 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            var digits: StringBuilder
            do {
                value = viewModel.state.value
                // `digits` is rebuilt on every retry. Only digit characters survive: for example,
                // "12-34 5" becomes "12345" before it reaches `s1` with 6. Unlike kind 21, this
                // branch leaves `error` untouched.
                digits = StringBuilder()
                for (i in 0 until text.length) {
                    val charAt = text[i]
                    if (Character.isDigit(charAt)) {
                        digits.append(charAt)
                    }
                }
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(code = j7.l_2.s1(6, digits.toString()), codeError = null),
                ))
            Unit
        }
        14 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(name = text, error = null),
                ))
            Unit
        }
        15 -> {
            val gender = p as Gender
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(gender = gender, genderError = null, error = null),
                ))
            Unit
        }
        16 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(email = text, emailError = null, error = null),
                ))
            Unit
        }
        17 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(phone = text, phoneError = null, error = null),
                ))
            Unit
        }
        18 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(password = text, passwordError = null, error = null),
                ))
            Unit
        }
        19 -> {
            val text = p as String
            val viewModel = receiver as RegisterViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RegisterUiState).copy(confirmation = text, confirmationError = null, error = null),
                ))
            Unit
        }
        20 -> {
            val text = p as String
            val viewModel = receiver as PasswordRecoveryViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RecoveryUiState).copy(email = text, emailError = null, error = null),
                ))
            Unit
        }
        21 -> {
            val text = p as String
            val viewModel = receiver as PasswordRecoveryViewModel
            var value: Any?
            var digits: StringBuilder
            do {
                value = viewModel.state.value
                digits = StringBuilder()
                for (i in 0 until text.length) {
                    val charAt = text[i]
                    if (Character.isDigit(charAt)) {
                        digits.append(charAt)
                    }
                }
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RecoveryUiState).copy(
                        code = j7.l_2.s1(6, digits.toString()),
                        codeError = null,
                        error = null,
                    ),
                ))
            Unit
        }
        22 -> {
            val text = p as String
            val viewModel = receiver as PasswordRecoveryViewModel
            var value: Any?
            do {
                value = viewModel.state.value
            } while (!viewModel.state.compareAndSet(
                    value,
                    (value as RecoveryUiState).copy(password = text, passwordError = null, error = null),
                ))
            Unit
        }
        // Kind 23 forwards a nullable Throwable to `k` on the receiver and returns its result.
        23 -> (receiver as m7.g0_2).k(
            p as Throwable?,
        )
        24 -> {
            val text = p as String
            val viewModel = receiver as SettingsViewModel
            // `saved.f` runs before the update loop, so it is called once per edit even when the
            // loop retries.
            viewModel.saved.f(null, false)
            var value: Any?
            do {
                value = viewModel.fields.value
            } while (!viewModel.fields.compareAndSet(value, (value as SettingsFields).copy(first = text)))
            Unit
        }
        25 -> {
            val text = p as String
            val viewModel = receiver as SettingsViewModel
            viewModel.saved.f(null, false)
            var value: Any?
            do {
                value = viewModel.fields.value
            } while (!viewModel.fields.compareAndSet(value, (value as SettingsFields).copy(second = text)))
            Unit
        }
        26 -> {
            val text = p as String
            val viewModel = receiver as SettingsViewModel
            viewModel.saved.f(null, false)
            var value: Any?
            do {
                value = viewModel.fields.value
            } while (!viewModel.fields.compareAndSet(value, (value as SettingsFields).copy(third = text)))
            Unit
        }
        else -> {
            // On focus gain only `O0` runs. On focus loss, each stored press is released (if `H`
            // is set), then the map is cleared and `P0` runs.
            val focused = p as Boolean
            val node = receiver as w.j_2
            if (focused) {
                node.O0()
            } else {
                val presses = node.e0
                // The release walk depends on `H`, but the clearing and `P0` below run whether or
                // not `H` is null.
                if (node.H != null) {
                    // Walks the occupied slots of the scatter map and releases each stored press.
                    val keys = presses.c
                    val metadata = presses.a
                    // Each metadata long describes eight slots. For example, a metadata array of
                    // size 3 gives lastIndex 1, so groups 0 and 1 are walked.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var word = metadata[index]
                            // When this masked test equals the constant, all eight slots of the
                            // group are skipped without inspecting their bytes.
                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                // For index below lastIndex, `index - lastIndex` is negative, its
                                // inverse is non-negative and the shift gives 0, so count is 8. At
                                // index == lastIndex the inverse is -1, the shift gives 1, and
                                // count is 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A slot is processed only when its low byte is below 128. The
                                    // word then shifts right by 8 to expose the next slot's byte.
                                    if ((word and 0xffL) < 128L) {
                                        // The key position is the group index times eight plus the
                                        // slot: for example, group 2, slot 3 reads keys[19].
                                        val press = keys[(index shl 3) + slot] as A.o_2
                                        // Each press gets its own call to `m7.y_2.A`, which
                                        // receives `node.w0()` and a new `w.e_2` built from the
                                        // node and the press.
                                        m7.y_2.A(node.w0(), null, w.e_2(node, press, null), 3)
                                    }
                                    word = word shr 8
                                }
                                // Only the last group yields a count of 7, so reaching it ends the
                                // walk.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                }
                // Clearing happens after the walk, so every stored press has been read before
                // removal.
                presses.a()
                node.P0()
            }
            Unit
        }
    }
}
