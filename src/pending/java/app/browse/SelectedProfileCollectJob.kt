package app.browse

import kotlinx.coroutines.CoroutineScope

class SelectedProfileCollectJob(
    private val repository: ProfileRepository,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until selectedProfile completes. Each emission goes through kind 3.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.selectedProfile.collect(ProfileStateCollector(3, viewModel))
    }
}
