package app.push

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The catch step that follows a Convex subscription's retries. The compiled app merged these
 * steps into one class; [arity] was the step's arity there and the case number picked its body.
 * A failure the retries gave up on is dropped, so the flow just ends, as the repositories'
 * `catch { }` does.
 */
class PushTransform(
    val arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") case: Int,
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) = Unit
}

/** The name ConvexFlows gives the same step. */
fun PushRetry(depth: Int): PushTransform = PushTransform(depth, null, 0)
