package app.chat

import app.auth.PaginationController

class ThreadStatusCollector(private val state: PaginationController, private val viewModel: ThreadViewModel) {
    /**
     * This never returns normally. It ends only by cancellation or by an exception thrown from
     * onStatusUpdate.
     */
    suspend operator fun invoke(): Nothing {
        state.status.updates.collect { viewModel.onStatusUpdate(it) }
    }
}
