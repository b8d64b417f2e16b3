/*
 * Contact request state holding an error message and a quota flag, false by default.
 */
package app.browse

data class Failed(
    val message: String,
    val quotaExhausted: Boolean = false,
) : ContactRequestState
