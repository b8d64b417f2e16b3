package app.chat

import app.auth.PageResult
import app.convex.ChatActions
import app.data.model.MessageDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The message pages of one thread for the thread's PaginationController: each call subscribes to
 * `messageThreads:getThread` with the thread id and the controller's pagination options; a failed
 * update is thrown, which ends that page's load with the error. [kind] is the case number the
 * caller passes (the thread's messages are its only case).
 */
class MessagesFetcher(
    private val kind: Int,
    private val chat: ChatActions,
    private val threadId: String,
) : (Map<String, Any?>) -> Flow<PageResult<MessageDto>> {
    override fun invoke(paginationOpts: Map<String, Any?>): Flow<PageResult<MessageDto>> =
        chat.convex.subscribe<PageResult<MessageDto>>("messageThreads:getThread", mapOf("threadId" to threadId) + paginationOpts)
            .map { it.getOrThrow() }
}
