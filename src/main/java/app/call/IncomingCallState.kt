/*
 * Incoming call's ids, caller, kind, plus title and body text.
 */
package app.call

import app.data.model.CallKind

data class IncomingCallState(
    val callId: String,
    val threadId: String,
    val callerName: String,
    val kind: CallKind,
    val title: String,
    val body: String,
)
