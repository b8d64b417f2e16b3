package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class InitialLoadCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until initialLoaded completes. Each emission goes through kind 1.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The first page is in once items arrived or the query said it is done (an empty first
        // page changes no items).
        combine(repository.resultsFlow, repository.doneFlow) { items, done -> items.isNotEmpty() || done }
            .distinctUntilChanged()
            .collect(ProfileStateCollector(1, viewModel))
    }
}
