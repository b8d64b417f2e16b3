/*
 * Suspends collecting countsRepository updates into UpdateCollector kind 0 until the flow ends.
 */
package app.viewers

class CountsCollector(private val viewModel: PhotoVisibilityCallback) {
    suspend fun invokeSuspend(): Unit {
        viewModel.countsRepository.observeUpdates().collect(UpdateCollector(viewModel, 0))
    }
}
