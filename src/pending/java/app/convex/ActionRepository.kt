package app.convex

import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pairs a one-shot Convex call with a value kept in the offline store.
 */
internal class ActionRepository(private val convex: ConvexClientWithAuth, private val offlineStore: EncryptedFileCache) {
    suspend fun fetchCached() = offlineStore.read().cachedValue

    /**
     * Any exception from the action becomes a failed Result instead of being thrown to the caller.
     */
    suspend fun runQuery(args: Map<String, Any?>): Result<String> = runCatching {
        withContext(Dispatchers.IO) { convex.action<String>(
            "actions:run", args) }
    }
}
