package app.storage

import app.data.model.ThreadSummaryDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the thread list kept offline (`threads.json`) on the IO dispatcher: null when nothing is
 * kept. [continuation] is the unused slot of the suspend lambda this class was.
 */
class OfflineThreadsQuery(
    private val store: EncryptedFileCache,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<ThreadSummaryDto>? {
    override suspend fun invoke(scope: CoroutineScope): List<ThreadSummaryDto>? =
        withContext(Dispatchers.IO) { store.readThreads() }
}
