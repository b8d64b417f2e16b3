package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retryWhen

/**
 * The name the Convex data sources give the retryWhen operator: [source] is collected again after
 * a failure for as long as [predicate] answers true.
 */
fun <T> FlowWithTransform(
    source: Flow<T>,
    predicate: suspend (FlowCollector<T>, Throwable, Long) -> Boolean,
): Flow<T> = source.retryWhen { cause, attempt -> predicate(this, cause, attempt) }
