/*
 * Mirrors the pagination controller's loading flag into swiping through collector kind 3.
 * SyncStatesJob holds back the next page request while swiping is true.
 */
package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

class SelectedProfileCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.loadingFlow.collect(ProfileStateCollector(3, viewModel))
    }
}
