/*
 * Combines the card queue with four flags and sends the result to collector kind 7, which requests
 * the next page on true. Example: 10 cards give lastIndex 9, so generation 9 passes; an empty
 * queue gives -1, so any index passes.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class SyncStatesJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        combine(
            viewModel.cards,
            viewModel.generation,
            viewModel.hasMore,
            viewModel.canLoadMore,
            viewModel.swiping,
        ) { cards, currentIndex, hasMore, canLoadMore, swiping ->
            canLoadMore && hasMore && !swiping && currentIndex >= cards.lastIndex
        }.collect(ProfileStateCollector(7, viewModel))
    }
}
