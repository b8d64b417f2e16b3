/*
 * Immutable action snapshot: busy flag, error title and message, quota flag, accepted thread.
 */
package app.connection

data class ActionState(
    val busy: Boolean = false,
    val errorTitle: String? = null,
    val errorMessage: String? = null,
    val quotaIssue: Boolean = false,
    val acceptedThreadId: String? = null,
)
