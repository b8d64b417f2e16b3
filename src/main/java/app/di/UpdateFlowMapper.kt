/*
 * A two-argument suspending lambda that switches on kind. With kind 0, captured is the app
 * container, and a and b are strings passed to sendTextMessage; getOrThrow rethrows any failure.
 * Any other kind treats captured as a suspending function, applies it to b and emits the result to
 * a, a FlowCollector.
 */
package app.di

import app.convex.ChatActions
import kotlinx.coroutines.flow.FlowCollector

class UpdateFlowMapper(
    private val kind: Int,
    private val captured: Any,
) : suspend (Any?, Any?) -> Unit {
    override suspend fun invoke(a: Any?, b: Any?) {
        if (kind == 0) {
            val appContainer = captured as AppContainer
            val chatActions = appContainer.micControl.value as ChatActions
            chatActions.sendTextMessage(a as String, b as String).getOrThrow()
        } else {
            @Suppress("UNCHECKED_CAST")
            val block = captured as suspend (Any?) -> Any?
            val mappedValue = block(b)
            @Suppress("UNCHECKED_CAST")
            val collector = a as FlowCollector<Any?>
            collector.emit(mappedValue)
        }
    }
}
