package app.chat

import app.convex.mediaStatusSubscriber
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * Observes the thread's media billing status on the IO dispatcher and hands each update to the
 * [ThreadViewModel].
 */
class ThreadStateCollector(private val viewModel: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // IOExceptions resubscribe at once with no limit or delay. Any other error is swallowed
        // and ends collection silently. flowOn moves only the upstream onto IO.
        mediaStatusSubscriber(viewModel.messageRepository.convex, mapOf("threadId" to viewModel.threadId))
            .map { it.getOrThrow() }
            .retryWhen { cause, _ -> cause is IOException }
            .catch { }
            .flowOn(Dispatchers.IO)
            .collect { viewModel.mediaStatus.value = it }
    }
}
