package app.convex

import app.data.model.ThreadSummaryDto
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The body of the thread list's page flow: subscribes to `messageThreads:myThreads` and emits each
 * update as a Result (a failure included, for the list to show its error); every list received is
 * kept in the offline cache (`threads.json`), which the list shows at the next start before the
 * server answers. [continuation] is the unused slot of the suspend lambda this class was.
 */
class ThreadPageEmitter(
    private val repository: OfflineThreadRepository,
    private val continuation: Continuation<*>?,
) : suspend (FlowCollector<Result<List<ThreadSummaryDto>>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<List<ThreadSummaryDto>>>) {
        repository.convex.subscribe<List<ThreadSummaryDto>>("messageThreads:myThreads", emptyMap()).collect { result ->
            result.onSuccess { threads ->
                repository.offlineStore.scheduleWrite("threads.json", Json.encodeToString(ListSerializer(ThreadSummaryDto.serializer()), threads))
            }
            collector.emit(result)
        }
    }
}
