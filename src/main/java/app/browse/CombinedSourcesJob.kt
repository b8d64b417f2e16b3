/*
 * Streams search preferences from the deck repository's convex client to collector kind 6, running
 * the upstream on the IO dispatcher. An IOException restarts the upstream. Any other error reaches
 * the collector once as a failed Result, and then the flow ends.
 */
package app.browse

import app.convex.SearchPreferencesFlow
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class CombinedSourcesJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val convex = viewModel.deckRepository.convex
        SearchPreferencesFlow(convex).mine
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
            .collect(ProfileStateCollector(6, viewModel))
    }
}
