/*
 * Feeds the inverse of the pagination controller's done flag to collector kind 2, so hasMore stays
 * true until the query reports it is done.
 */
package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

class AccountCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.doneFlow.map { !it }.collect(ProfileStateCollector(2, viewModel))
    }
}
