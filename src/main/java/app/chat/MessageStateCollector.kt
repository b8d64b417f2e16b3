/*
 * Forwards each value from the controller's resultsFlow to ThreadViewModel.onMessagesUpdate for as
 * long as the calling coroutine runs.
 */
package app.chat

import app.auth.PaginationController
import app.data.model.MessageDto
import kotlinx.coroutines.CoroutineScope

class MessageStateCollector(private val state: PaginationController<MessageDto, MessageDto>, private val viewModel: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The Nothing return type means this call ends only by an exception, such as cancellation.
     */
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        state.resultsFlow.collect { viewModel.onMessagesUpdate(it) }
    }
}
