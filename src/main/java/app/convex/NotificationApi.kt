package app.convex

import app.auth.PageResult
import app.data.model.NotificationDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Thin wrapper around `notifications:markAllRead` / `notifications:markRead`, and the paged
 * `notifications:list`. All mutation dispatches are wrapped in `runCatching`.
 */
class NotificationApi(private val convex: ConvexClientWithAuth) {
    /** One page of the inbox for the pagination arguments ([app.auth.PaginationController]'s map); a failure ends the flow. */
    fun listNotifications(args: Map<String, Any?>): Flow<PageResult<NotificationDto>> =
        convex.subscribe<PageResult<NotificationDto>>("notifications:list", args).map { it.getOrThrow() }

    /**
     * Any exception thrown by the mutation comes back as a failed Result instead of propagating to
     * the caller.
     */
    suspend fun markAllRead(): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) { convex.mutation<Unit>("notifications:markAllRead") }
        // Drops whatever the IO block yields, so the return type stays Result<Unit>.
        Unit
    }

    suspend fun markRead(notificationId: String): Result<Unit> = runCatching {
        val args = mapOf("notificationId" to notificationId)
        withContext(Dispatchers.IO) { convex.mutation<Unit>("notifications:markRead", args) }
        Unit
    }
}
