package app.chat

import app.data.model.CallKind

/**
 * A no-op handler for places that require this four-argument callback shape.
 */
class IgnoredArgsCallback : (CallKind, String, String, String) -> Unit {

    // Accepts the call arguments and does nothing with them.
    override fun invoke(p1: CallKind, p2: String, p3: String, p4: String) {
    }
}
