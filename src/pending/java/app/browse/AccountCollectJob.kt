package app.browse

import kotlinx.coroutines.CoroutineScope

class AccountCollectJob(
    private val repository: ProfileRepository,
    private val viewModel: BrowseViewModel,
) {
    /**
     * Suspends until account completes. Each emission goes through kind 2.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.account.collect(ProfileStateCollector(2, viewModel))
    }
}
