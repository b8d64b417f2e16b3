package app.input

import android.view.KeyEvent
import app.request.RequestDetailContent

/** Node that forwards key events to optional callbacks. */
class KeyEventHandler : RequestDetailContent(), Validation {
    /** Callback used by [dispatchKeyEvent]. */
    var keyCallback: ((KeyPress) -> Boolean)? = null

    /** Callback used by [onKeyEvent]. */
    var keyCallbackAlt: ((KeyPress) -> Boolean)? = null

    /** Forward key events to [keyCallback]. */
    override fun dispatchKeyEvent(event: KeyEvent) =
        keyCallback?.invoke(KeyPress(event)) ?: false

    /** Forward key events to [keyCallbackAlt]. */
    override fun onKeyEvent(event: KeyEvent) =
        keyCallbackAlt?.invoke(KeyPress(event)) ?: false
}
