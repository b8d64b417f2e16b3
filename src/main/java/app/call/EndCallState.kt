/*
 * Wraps a single call id; unlike the other states it is not a CallState.
 */
package app.call

data class EndCallState(val callId: String)
