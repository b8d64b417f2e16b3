package app.chat

import app.auth.PaginationController
import app.data.model.MessageDto
import kotlinx.coroutines.CoroutineScope

class ReceivedMediaCollector(
    private val viewModel: PaginationController<MessageDto, MessageDto>,
    private val listener: ThreadViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until loadingFlow completes, handing each emission to the listener.
        viewModel.loadingFlow.collect { listener.messagesLoading.value = it }
    }
}
