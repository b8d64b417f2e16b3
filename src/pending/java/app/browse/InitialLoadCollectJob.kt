package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

class InitialLoadCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until initialLoaded completes. Each emission goes through kind 1.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.initialLoaded.collect(ProfileStateCollector(1, viewModel))
    }
}
