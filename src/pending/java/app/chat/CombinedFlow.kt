package app.chat

import app.browse.BrowseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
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
            0 -> (source as StateFlow<Any?>).collect(CollectorWrapper(0, collector, arg as String))
            1 -> (source as Flow<Any?>).collect(CollectorWrapper(1, collector, arg))
            2 -> (source as Flow<Any?>).collect(CollectorWrapper(8, collector, arg))
            3 -> (source as Flow<Any?>).collect(CollectorWrapper(13, collector, arg))
            // Kind 4 collects arg, not source; source is the block that onStart runs before the
            // first value.
            4 -> (arg as MutableStateFlow<Any?>)
                .onStart(source as suspend FlowCollector<Any?>.() -> Unit)
                .collect(collector)

            5 -> (source as Flow<Any?>)
                .retryWhen(arg as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)
                .collect(collector)

            6 -> {
                // Only the first four flows reach the transform; with fewer than four, values[3]
                // throws on the first combined emission.
                val transform = arg as suspend (Any?, Any?, Any?, Any?) -> Any?
                combine(*(source as Array<Flow<Any?>>)) { values ->
                    transform(values[0], values[1], values[2], values[3])
                }.collect(collector)
            }

            else -> (source as MutableStateFlow<Any?>).collect(CollectorWrapper(19, collector, arg as BrowseViewModel))
        }
    }
}
