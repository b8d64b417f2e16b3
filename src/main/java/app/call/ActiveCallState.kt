/*
 * Holds an in-progress call's identity and counterpart, plus any media token minting error.
 */
package app.call

import app.data.model.CallKind

data class ActiveCallState(
    val callId: String,
    val threadId: String,
    val role: CallRole,
    val kind: CallKind,
    val counterpartName: String,
    val mintError: String?,
) : CallState
