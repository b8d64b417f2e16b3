package app.reminders

import kotlinx.serialization.Serializable

/**
 * Local snapshot of a received request still pending, as [ReminderStore] keeps it between
 * syncs; times are epoch milliseconds, an [expiresAt] of 0 meaning no known expiry.
 */
@Serializable
data class AcceptRequestResultDto(
    val id: String,
    val creationTime: Long,
    val expiresAt: Long,
) {
    val requestId: String get() = id
    val expiresAtEpochDay: Long get() = expiresAt
}
