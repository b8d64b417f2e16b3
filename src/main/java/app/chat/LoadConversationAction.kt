/*
 * Sends a sticker message with standard visibility into the view model's thread, rethrowing any
 * failure.
 */
package app.chat

import app.data.model.MessageVisibility

class LoadConversationAction(
    private val viewModel: ChatViewModel,
    val conversationId: String
) {
    suspend operator fun invoke() =
        viewModel.messageRepository
            .sendStickerMessage(viewModel.threadId, conversationId, MessageVisibility.STANDARD)
            .getOrThrow()
}
