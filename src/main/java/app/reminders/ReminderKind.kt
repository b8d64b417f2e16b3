package app.reminders

/**
 * Nature of a local reminder about a received request; [key] is the value carried in the
 * worker's input data. The worker picks its texts by position: unanswered first, then expiry.
 */
enum class ReminderKind(val key: String) {
    UNANSWERED("unanswered"),
    EXPIRY("expiry"),
}
