@file:Suppress("UNCHECKED_CAST")

package app.filter

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Routes every value from one collected flow to the handler chosen by caseId. Case 0 stores each
 * successful result in a state flow. The other cases R8 merged here are the collectors they were:
 * [RoomEventHandler] (call room events), [RequestsHandler] (received and sent requests),
 * [ThreadPageHandler] (thread pages); the rest, which nothing calls, wait in EventHandlerRest.kt.
 */
class EventHandler(private val caseId: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseId) {

            0 -> {
                val viewModel = target as MutableStateFlow<Any?>
                val result = value as Result<*>
                if (result.isSuccess) {
                    // A successful null is stored as null. A failure leaves the previous value in
                    // place.
                    val threads = result.getOrNull() as List<*>?
                    viewModel.value = threads
                }
            }
        }
    }
}
