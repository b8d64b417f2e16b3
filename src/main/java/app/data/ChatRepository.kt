package app.data

/**
 * What the message outbox sends through: a thread id and a message body. The container gives it
 * the sending of a text message (ChatActions.sendTextMessage), which throws when the send fails.
 */
typealias ChatRepository = suspend (Any?, Any?) -> Unit
