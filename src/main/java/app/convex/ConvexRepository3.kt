package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/** Deck bookmark operations over the authenticated Convex client. */
internal class ConvexRepository3(val convex: ConvexClientWithAuth) {
    /** Live subscription, resubscribed on errors and collected on the IO dispatcher. */
    fun observeThreads(): Flow<Result<Set<String>>> =
        convex.subscribe<Set<String>>("deck:bookmarks", emptyMap())
            .retryWhen { cause, _ -> cause !is CancellationException }
            .catch { error -> emit(Result.failure(error)) }
            .flowOn(Dispatchers.IO)

    /** Toggle a bookmark on a profile and return the new state. */
    suspend fun toggleBookmark(targetProfileId: String): Result<Boolean> = runCatching {
        // Blocking client work runs on the IO dispatcher. runCatching turns a thrown mutation
        // error into Result.failure instead of propagating it.
        withContext(Dispatchers.IO) {
            // The server's Boolean is passed through unchanged as the state after the toggle.
            convex.mutation<Boolean>("deck:toggleBookmark", mapOf("targetProfileId" to targetProfileId))
        }
    }

    /** Runs the mutation for [targetProfileId]; its result value is discarded. */
    suspend fun markRead(targetProfileId: String): Result<Unit> = runCatching {
        // As with toggleBookmark, errors come back as Result.failure rather than being thrown.
        withContext(Dispatchers.IO) {
            convex.mutation<Unit>("matches:markPassed", mapOf("targetProfileId" to targetProfileId))
        }
    }
}
