package app.reminders

/** When each kind of reminder is due for a pending request, and whether it still applies. */
object RequestReminders {
    /** A request unanswered for a day gets its first reminder. */
    private const val UNANSWERED_AFTER_MS = 86_400_000L

    /** The expiry reminder comes a day before the request expires. */
    private const val EXPIRY_LEAD_MS = 86_400_000L

    /**
     * A request that has expired gets no reminder; an expiry reminder needs a known expiry.
     */
    fun isEligibleForKind(snapshot: AcceptRequestResultDto, kind: ReminderKind, nowMs: Long): Boolean =
        (snapshot.expiresAt <= 0L || snapshot.expiresAt > nowMs) &&
            (kind != ReminderKind.EXPIRY || snapshot.expiresAt > 0L)

    /** Epoch millisecond at which the reminder of this kind is due. */
    fun dueInstant(snapshot: AcceptRequestResultDto, kind: ReminderKind): Long = when (kind) {
        ReminderKind.UNANSWERED -> snapshot.creationTime + UNANSWERED_AFTER_MS
        ReminderKind.EXPIRY -> snapshot.expiresAt - EXPIRY_LEAD_MS
    }
}
