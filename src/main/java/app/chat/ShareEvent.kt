package app.chat

/** A share event with its label. */
data class ShareEvent(val label: String) : ShareOutcome
