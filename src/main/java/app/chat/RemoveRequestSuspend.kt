/*
 * Suspend callable that archives the match stored as requestId through matchActions.
 */
package app.chat

class RemoveRequestSuspend(private val owner: ThreadViewModel, private val requestId: String) {
    suspend operator fun invoke() { owner.matchActions.archiveMatch(requestId) }
}
