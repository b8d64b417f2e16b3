/*
 * Invoking this sends the outbox's pending messages; the scope goes unused.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class CollectLambda(
    val owner: MessageOutbox,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.sendPendingMessages()
    }
}
