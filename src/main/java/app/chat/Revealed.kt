package app.chat

import app.data.model.ViewOnceContentDto

/** What a share or a view-once opening came to (the attachment notices read it). */
sealed interface ShareOutcome

/** A revealed view-once item with its content. */
data class Revealed(val content: ViewOnceContentDto) : ShareOutcome
