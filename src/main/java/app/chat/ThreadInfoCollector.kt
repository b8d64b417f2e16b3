/*
 * Mirrors the summary of the thread given by owner.threadId into owner.threadInfo, using
 * threadRepository's client. A ClientException restarts the subscription after 1, 2 and 4 seconds.
 * A further failure, or any other error, ends the stream silently.
 */
package app.chat

import app.data.model.ThreadSummaryDto
import dev.convex.android.ClientException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class ThreadInfoCollector(private val owner: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val builder = owner.threadRepository
        val args = mapOf("threadId" to owner.threadId)
        val convex = builder.convex
        flow {
            // Without a client nothing is emitted, and threadInfo keeps its value.
            if (convex == null) return@flow
            // The result type is nullable, so a null summary is written through to threadInfo as
            // null.
            convex.subscribe<ThreadSummaryDto?>("messageThreads:threadInfo", args).collect { update -> emit(update.getOrThrow()) }
        }.retryWhen { cause, attempt ->
            // Transient failures are retried with a growing delay.
            if (attempt < 3 && cause is ClientException) {
                delay((1_000L shl attempt.toInt()).coerceAtMost(20_000L))
                true
            } else {
                false
            }
        }.catch {
            // Remaining errors end the stream quietly.
        }.flowOn(Dispatchers.IO).collect { owner.threadInfo.value = it }
    }
}
