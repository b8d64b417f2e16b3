package app.convex

import app.auth.PaginationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reacts to every pagination result for the thread. The results flow never
 * completes, so the job runs until its scope is cancelled.
 */
fun CoroutineScope.launchChatResponseLoop(
    pagination: PaginationController,
    chat: ChatActions,
    threadId: String
): Job = launch {
    // The emitted value is ignored. Each result only reruns observeDraft, one at a time in order.
    pagination.state.resultsFlow.collect {
        chat.observeDraft(threadId)
    }
}
