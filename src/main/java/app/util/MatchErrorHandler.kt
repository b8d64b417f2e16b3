package app.util

import kotlinx.coroutines.flow.FlowCollector

/**
 * A subscription's failure, once its retries gave up: the collection ends without it (the last
 * values stay shown). Written from its caller (MatchIdFlowCollector's catch); the arguments are
 * the compiled lambda's arity, coroutine and line, not read.
 */
class MatchErrorHandler(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @Suppress("UNUSED_PARAMETER") line: Int,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) = Unit
}
