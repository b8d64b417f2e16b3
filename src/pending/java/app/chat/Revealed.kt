package app.chat

import app.data.model.ViewOnceContentDto

/** A revealed view-once item with its content. */
data class Revealed(val content: ViewOnceContentDto) : ShareOutcome
