package app.convex

import app.auth.PaginationController
import app.data.model.MessageDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps the thread's loaded messages in the offline cache: every pagination result is written to
 * the thread's file. The results flow never completes, so the job runs until its scope is
 * cancelled.
 */
class FlowCollectorTask(
    private val pagination: PaginationController<MessageDto, MessageDto>,
    private val chat: ChatActions,
    private val threadId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagination.resultsFlow.collect { messages ->
            // Empty lists are skipped so they never overwrite the cached file. The write runs on
            // IO in the cache's scope, so collection goes on before it finishes.
            if (messages.isNotEmpty()) {
                val cache = chat.offlineStore
                val file = cache.threadFileName(threadId)
                cache.scope.launch(Dispatchers.IO) {
                    cache.scheduleWrite(file, Json.encodeToString(ListSerializer(MessageDto.serializer()), messages))
                }
            }
        }
    }
}
