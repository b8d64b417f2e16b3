package app.ui

import L.b0_2

/**
 * The actions argument is ignored; a null onAction makes this a no-op.
 */
class KeyboardActionHandler(val actionKind: Int, val onAction: (() -> Unit)?) : (b0_2) -> Unit {

    override fun invoke(actions: b0_2) {
        onAction?.invoke()
    }

}
