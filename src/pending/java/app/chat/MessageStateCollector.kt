package app.chat

import app.auth.PaginationController

class MessageStateCollector(private val state: PaginationController, private val viewModel: ThreadViewModel) {
    /**
     * This never returns normally. It ends only by cancellation or by an exception thrown from
     * onMessagesUpdate.
     */
    suspend operator fun invoke(): Nothing {
        state.messages.updates.collect { viewModel.onMessagesUpdate(it) }
    }
}
