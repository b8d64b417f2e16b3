package app.chat

import app.data.model.MessageDto

/** An entry of the chat's list (the first commit's renderers switch on it). */
sealed interface MessageState : ChatListItem

/** A chat entry holding one message. */
data class Message(val message: MessageDto) : MessageState
