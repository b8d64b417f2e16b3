package app.call

import app.data.model.CallKind

/** Présentation d'un appel entrant. */
data class IncomingCallPresentation(
    val callId: String,
    val threadId: String,
    val callerName: String,
    val kind: CallKind,
    val accept: Boolean,
)
