package app.convex

import dev.convex.android.ClientException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ClientRetryCheck(val kind: Int) : suspend (FlowCollector<*>, Throwable, Long) -> Boolean {
    /** The compiled callers also pass their coroutine and a line number; neither is read. */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") line: Int) : this(kind)

    /**
     * Retry predicate for a flow's retry operator.
     *
     * @param collector Flow collector receiving checked values.
     * @param error Failure supplied by the retry operator.
     * @param attempt Current retry attempt supplied by the retry operator.
     * @return `true` when the retry operator should retry.
     */
    override suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable, attempt: Long): Boolean {
        // Only ClientException is retried; any other error ends retrying at once, without a delay.
        if (error !is ClientException) {
            return false
        }
        // Wait one more second per attempt, capped at 15 seconds.
        val backoff = (attempt + 1L) * 1000L
        // Attempt 0 waits 1 s and attempt 4 waits 5 s; from attempt 14 onward every wait is 15 s.
        delay(if (backoff > 15000L) 15000L else backoff)
        // A ClientException is retried on every attempt, because no attempt limit is checked.
        return true
    }
}
