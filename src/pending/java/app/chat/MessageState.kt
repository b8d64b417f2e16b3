package app.chat

import app.data.model.MessageDto

/** A chat entry holding one message. */
data class Message(val message: MessageDto) : MessageState
