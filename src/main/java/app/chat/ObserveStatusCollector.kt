/*
 * Mirrors the caller's messaging insights access into owner.insightsAccess through receiptActions'
 * client. A ClientException restarts the subscription after 1, 2 and then 4 seconds. A fourth
 * failure, or any other error, stops the stream and leaves the last stored value in place.
 */
package app.chat

import app.convex.MessagingInsightsAccess
import dev.convex.android.ClientException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class ObserveStatusCollector(private val owner: ThreadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val convex = owner.receiptActions.convex
        flow {
            if (convex == null) return@flow
            // getOrThrow turns a failed update into an exception, which then goes through
            // retryWhen.
            convex.subscribe<MessagingInsightsAccess>("messagingInsights:myAccess").collect { update -> emit(update.getOrThrow()) }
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
        }.flowOn(Dispatchers.IO).collect { owner.insightsAccess.value = it }
    }
}
