/*
 * Keeps owner.match pointed at the current thread's match. It subscribes to the user's matches,
 * closed ones included, and picks the one whose threadId equals owner.threadId, or null if none
 * matches. A ClientException restarts the subscription up to three times with a backoff, and any
 * other error ends it without a message.
 */
package app.chat

import app.data.model.MatchDto
import dev.convex.android.ClientException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class ObserveClosedRequests(private val owner: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val logger = owner.matchActions
        val args = mapOf("includeClosed" to true)
        val convex = logger.convex
        flow {
            // Without a client the flow completes empty, so match is never written.
            if (convex == null) return@flow
            convex.subscribe<List<MatchDto>>("matches:mine", args).collect { update -> emit(update.getOrThrow()) }
        }.retryWhen { cause, attempt ->
            // Transient failures are retried with a growing delay.
            if (attempt < 3 && cause is ClientException) {
                // Attempts 0, 1 and 2 wait 1000, 2000 and 4000 ms, so the 20000 ms cap is never
                // reached while attempt stays below 3.
                delay((1_000L shl attempt.toInt()).coerceAtMost(20_000L))
                true
            } else {
                false
            }
        }.catch {
            // Remaining errors end the stream quietly.
        }.flowOn(Dispatchers.IO).collect { matches -> owner.match.value = matches.find { it.threadId == owner.threadId } }
    }
}
