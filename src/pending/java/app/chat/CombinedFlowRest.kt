package app.chat

import app.browse.BrowseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart

/**
 * The kinds of CombinedFlow that no caller builds (only its kind 5 and 6 constructors are called):
 * collectors R8 merged into it from other areas, through the merged CollectorWrapper. Kept outside
 * the build with CollectorWrapper.
 */
internal suspend fun CombinedFlow.collectRest(collector: FlowCollector<Any?>) {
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

            else -> (source as MutableStateFlow<Any?>).collect(CollectorWrapper(19, collector, arg as BrowseViewModel))
        }
}
