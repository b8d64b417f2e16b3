/*
 * Exposes a Convex client to callers as a retrying stream of IdReviewStatusDto values wrapped in
 * Result, and as a single suspending call that reports failure as a Result.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

class ConvexDataSource(
    private val client: ConvexClientWithAuth,
) {
    fun observeWithRetry(): Flow<Any> =
        flow<Any> {
            // Each retry runs this block again, so a new IdReviewSubscriber is built on every
            // attempt.
            emitAll(channelFlow<IdReviewStatusDto> { IdReviewSubscriber(client).run(this) }.map { Result.success(it) })
        }.retryWhen { cause, attempt ->
            // Client errors are retried with a linear backoff capped at 15 seconds
            if (cause is ClientException) {
                // attempt starts at 0, so the first retry waits 1000 ms, the third waits 3000 ms,
                // and every retry from attempt 14 onward waits 15000 ms.
                delay((1000L * (attempt + 1)).coerceAtMost(15000L))
                true
            } else {
                // Other errors stop retrying, and the catch below ends the flow without emitting
                // anything.
                false
            }
        }
            .catch { }
            .flowOn(Dispatchers.IO)

    /**
     * Any exception from the call is returned as Result.failure rather than thrown.
     */
    suspend fun fetchOnce(): Result<Unit> =
        runCatching {
            withContext(Dispatchers.IO) {
                SubmitForReviewCall(client)()
            }
        }
}
