package app.browse

import kotlinx.coroutines.CoroutineScope

class SettingsCollectJob(
    private val repository: ProfileRepository,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until settings completes. Each emission goes through kind 4.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.settings.collect(ProfileStateCollector(4, viewModel))
    }
}
