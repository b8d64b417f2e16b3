/*
 * Passes each list of loaded profiles from the pagination controller to collector kind 0, which
 * filters the list and merges the new profiles into the card queue.
 */
package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

class ItemsCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.resultsFlow.collect(ProfileStateCollector(0, viewModel))
    }
}
