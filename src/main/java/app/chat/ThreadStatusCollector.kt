/*
 * Forwards each value from the controller's doneFlow to ThreadViewModel.onStatusUpdate for as long
 * as the launching coroutine runs.
 */
package app.chat

import app.auth.PaginationController
import app.data.model.MessageDto
import kotlinx.coroutines.CoroutineScope

class ThreadStatusCollector(private val state: PaginationController<MessageDto, MessageDto>, private val viewModel: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * It returns Nothing, so it never completes normally; only cancellation or an exception ends
     * it.
     */
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        state.doneFlow.collect { viewModel.onStatusUpdate(it) }
    }
}
