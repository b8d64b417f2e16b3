/*
 * Sends the message id and trimmed reason to the server on the IO dispatcher, and returns the
 * call's String result or any exception it throws wrapped in a Result.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports a message.
 */
class MessageReporter(private val convex: ConvexClientWithAuth) {
    suspend operator fun invoke(messageId: String, reason: String): Result<String> =
        runCatching {
            val args = mapOf(
                "messageId" to messageId,
                "reason" to reason.trim(),
            )
            withContext(Dispatchers.IO) {
                convex.submitModerationAppeal(args)
            }
        }
}
