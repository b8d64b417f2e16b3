/*
 * A coroutine body that asks the deck repository to toggle the bookmark for one profile id. On
 * failure it drops that id's optimistic override, so the shown state falls back to the stored deck
 * ids.
 */
package app.filter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class SaveEntryCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.deckRepository.toggleBookmark(query)
        if (result.isFailure) {
            // On failure, remove the pending entry for this id.
            viewModel.deckOverrides.update { it - query }
        }
    }
}
