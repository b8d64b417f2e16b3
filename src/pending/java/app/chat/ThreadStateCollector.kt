package app.chat

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

/**
 * Observes the thread on the IO dispatcher and hands each update to the
 * [ThreadViewModel].
 */
class ThreadStateCollector(private val viewModel: ThreadViewModel) {
    suspend operator fun invoke() {
        // IOExceptions resubscribe at once with no limit or delay. Any other error is swallowed
        // and ends collection silently. flowOn moves only the upstream onto IO.
        viewModel.messageRepository.getThreadMessages(viewModel.threadId)
            .retryWhen { cause, _ -> cause is IOException }
            .catch { }
            .flowOn(Dispatchers.IO)
            .collect { viewModel.onThreadUpdate(it) }
    }
}
