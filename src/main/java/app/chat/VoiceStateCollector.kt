/*
 * Forwards each value from the controller's cursorFlow to ThreadViewModel.onVoiceUpdate for as
 * long as the launching coroutine runs.
 */
package app.chat

import app.auth.PaginationController
import app.data.model.MessageDto
import kotlinx.coroutines.CoroutineScope

class VoiceStateCollector(private val state: PaginationController<MessageDto, MessageDto>, private val viewModel: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * It returns Nothing, so it never completes normally; only cancellation or an exception ends
     * it.
     */
    override suspend fun invoke(scope: CoroutineScope): Nothing {
        state.cursorFlow.collect { viewModel.onVoiceUpdate(it) }
    }
}
