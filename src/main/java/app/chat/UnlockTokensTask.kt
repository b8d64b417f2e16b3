/*
 * Marks a message read to unlock it. On failure, it records a per-message error for display and
 * notes messages whose quota is exhausted.
 */
package app.chat

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class UnlockTokensTask(
    private val owner: ThreadViewModel,
    private val messageId: String,
) {
    suspend operator fun invoke() {
        owner.messageRepository.markMessageRead(messageId)
            .onFailure { error ->
                val insufficient = ConvexErrors.getErrorMessage(error) == "QUOTA_EXHAUSTED"
                if (insufficient) owner.exhaustedIds.update { it + messageId }
                val message = if (insufficient) "Tokens insuffisants"
                else ConvexErrors.getErrorMessageOr("Le déblocage a échoué. Réessayez.", error)
                owner.tokenErrors.update { it + (messageId to message) }
            }
        // This runs after both success and failure, so the unlocking marker is always cleared.
        owner.unlocking.value = null
    }
}
