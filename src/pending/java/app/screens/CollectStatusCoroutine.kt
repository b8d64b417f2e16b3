package app.screens

import app.filter.EventHandler
import app.filter.MappedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Waits for the first value of the mapped [source], then forwards profile updates to the [viewModel]. */
class CollectStatusCoroutine(
    @JvmField val source: p7.e0_2,
    @JvmField val viewModel: AuthViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Waits for the first mapped value. If the flow completes empty, first() throws and
        // updates are never collected.
        MappedFlow(source, 1).first()
        viewModel.repository.selfProfileUpdates().collect(EventHandler(1, viewModel))
    }
}
