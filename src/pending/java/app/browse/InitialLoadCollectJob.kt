package app.browse

import kotlinx.coroutines.CoroutineScope

class InitialLoadCollectJob(
    private val repository: ProfileRepository,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until initialLoaded completes. Each emission goes through kind 1.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.initialLoaded.collect(ProfileStateCollector(1, viewModel))
    }
}
