/*
 * Observes the owner's source for session and forwards every emitted value to EventHandler case 0,
 * which writes successes into sink.
 */
package app.filter

import app.data.model.QueryDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class FlowCollectJob(
    private val owner: AppRepository,
    private val session: QueryDto,
    private val sink: MutableStateFlow<*>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val flow = owner.source.observe(session)
        flow.collect(EventHandler(0, sink))
    }
}
