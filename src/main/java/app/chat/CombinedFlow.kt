package app.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.retryWhen

class CombinedFlow(
    val kind: Int,
    val source: Any,
    val arg: Any?,
) : Flow<Any?> {
    constructor(source: Flow<Any?>, arg: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean) : this(5, source, arg)
    constructor(source: Array<Flow<Any?>>, arg: suspend (Any?, Any?, Any?, Any?) -> Any?) : this(6, source, arg)

    // The kind selects the flow operator; the wrapper index selects the per-value handling.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            5 -> (source as Flow<Any?>)
                .retryWhen(arg as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)
                .collect(collector)

            // Kinds 0 to 4 and the rest (collectors R8 merged here from other areas, built by no
            // caller) wait in CombinedFlowRest.kt; kind 6 is the combine.
            else -> {
                // Only the first four flows reach the transform; with fewer than four, values[3]
                // throws on the first combined emission.
                val transform = arg as suspend (Any?, Any?, Any?, Any?) -> Any?
                combine(*(source as Array<Flow<Any?>>)) { values ->
                    transform(values[0], values[1], values[2], values[3])
                }.collect(collector)
            }

        }
    }
}
