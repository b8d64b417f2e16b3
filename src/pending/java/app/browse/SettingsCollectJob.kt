package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

class SettingsCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until settings completes. Each emission goes through kind 4.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.settings.collect(ProfileStateCollector(4, viewModel))
    }
}
