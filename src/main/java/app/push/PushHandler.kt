package app.push

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs when a live subscription of the conversation ends (its onCompletion): a failure that the
 * retries gave up on is logged. Written from its callers (MessageFlowLambda,
 * OtherProfileFlowLambda); the arguments are the compiled lambda's arity, coroutine and line.
 */
class PushHandler(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @Suppress("UNUSED_PARAMETER") line: Int,
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        if (cause != null && cause !is CancellationException) Log.w("Subscription", "ended", cause)
    }
}
