package app.chat

/** A moderation notice with its label, success and appeal flags, and an optional target message. */
data class ModerationNotice(val label: String, val success: Boolean, val appealable: Boolean, val targetMessageId: String?) : ShareOutcome
