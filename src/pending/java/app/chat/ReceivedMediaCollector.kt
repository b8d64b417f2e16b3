package app.chat

import app.auth.PaginationController

class ReceivedMediaCollector(
    private val viewModel: PaginationController,
    private val listener: ThreadViewModel
) {
    suspend operator fun invoke() {
        // Suspends until loadingFlow completes, handing each emission to the listener's collector.
        viewModel.loadingFlow.collect(RequestFlowCollector(listener, 7))
    }
}
