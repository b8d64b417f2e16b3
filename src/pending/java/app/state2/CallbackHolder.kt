/*
 * Holds nullable references to eight listener lists and two untyped callbacks, plus an enabled
 * flag. It implements CallbackControl by plain assignment, with no checks or notification.
 */
package app.state2

class CallbackHolder : CallbackControl {
    var startListeners: CallbackList? = null
    var stopListeners: CallbackList? = null
    var pauseListeners: CallbackList? = null
    var resumeListeners: CallbackList? = null
    var errorListeners: CallbackList? = null
    var completeListeners: CallbackList? = null
    var retryListeners: CallbackList? = null
    var cancelListeners: CallbackList? = null
    var firstCallback: ((Any?) -> Any?)? = null
    var secondCallback: ((Any?) -> Any?)? = null
    /**
     * Starts false; only setEnabled changes it, and isEnabled reads it back.
     */
    private var enabled: Boolean = false

    /**
     * Overwrites any earlier callback; the public field can also be assigned directly.
     */
    override fun setFirstCallback(callback: (Any?) -> Any?) {
        firstCallback = callback
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setSecondCallback(callback: (Any?) -> Any?) {
        secondCallback = callback
    }
}
