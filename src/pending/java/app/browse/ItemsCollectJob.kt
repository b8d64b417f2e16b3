package app.browse

import kotlinx.coroutines.CoroutineScope

class ItemsCollectJob(
    private val repository: ProfileRepository,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until items completes. Each emission goes through kind 0.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.items.collect(ProfileStateCollector(0, viewModel))
    }
}
