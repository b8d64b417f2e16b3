/*
 * Call awaiting user consent; callId may be absent, and error and loading track the pending step.
 */
package app.call

import app.data.model.CallKind

data class ConsentState(
    val role: CallRole,
    val kind: CallKind,
    val counterpartName: String,
    val threadId: String,
    val matchId: String? = null,
    val callId: String? = null,
    val error: String? = null,
    val loading: Boolean = false,
) : CallState
