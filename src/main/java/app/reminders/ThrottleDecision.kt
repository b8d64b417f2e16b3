/*
 * Holds a throttle check's outcome: allowed or not, reason, retry time.
 */
package app.reminders

data class ThrottleDecision(
    val allowed: Boolean,
    val reason: String?,
    val retryAtMs: Long,
)
