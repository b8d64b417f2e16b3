/*
 * Loads one conversation's message into loadedMessages, or on failure stores a readable error
 * under the same id in messageErrors; either way currentMessageKey is cleared afterwards.
 */
package app.chat

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

internal suspend fun ThreadViewModel.runStoreResult(conversationId: String) {
    messageRepository.getMessage(conversationId).fold(
        onSuccess = { message -> loadedMessages.update { it + (conversationId to message) } },
        onFailure = { error ->
            messageErrors.update {
                it + (conversationId to ConvexErrors.getErrorMessageOr("Une erreur est survenue. Veuillez réessayer.", error))
            }
        },
    )

    currentMessageKey.value = null
}
