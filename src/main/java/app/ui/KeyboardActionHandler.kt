/*
 * A keyboard action callback that ignores the action scope and runs onAction if one was given,
 * doing nothing when it is null.
 */
package app.ui

import androidx.compose.foundation.text.KeyboardActionScope

class KeyboardActionHandler(val actionKind: Int, val onAction: (() -> Unit)?) : (KeyboardActionScope) -> Unit {

    override fun invoke(actions: KeyboardActionScope) {
        onAction?.invoke()
    }

}
