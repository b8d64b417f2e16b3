/*
 * Reads thread summaries from an encrypted local cache and calls a thread mutation on the backend.
 * Both methods move their blocking work onto the IO dispatcher. The cache lookup signals a miss
 * with null, while the network call reports errors through Result.
 */
package app.convex

import app.data.model.ThreadSummaryDto
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineThreadRepository(
    val convex: ConvexClientWithAuth,
    val offlineStore: EncryptedFileCache,
) {
    // Looks the thread up in the offline cache; null when nothing is cached.
    suspend fun findCachedById(id: String): ThreadSummaryDto? =
        withContext(Dispatchers.IO) {
            // The first summary with a matching id wins, so any later duplicates are ignored.
            offlineStore.readThreads()
        }?.firstOrNull { it.id == id }

    suspend fun fetchThreadSummary(threadId: String): Result<String> =
        runCatching {
            val args = mapOf("threadId" to threadId)
            withContext(Dispatchers.IO) {
                // The String returned is whatever threads:generateUploadUrl yields for this
                // threadId, and any exception it throws becomes Result.failure.
                convex.mutation<String>("threads:generateUploadUrl", args)
            }
        }
}
