/*
 * Failed action on one request: its id, display message and quota flag.
 */
package app.connection2

data class ActionError(
    val requestId: String,
    val message: String,
    val quotaIssue: Boolean
)
