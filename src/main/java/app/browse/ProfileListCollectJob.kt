/*
 * Forwards each feedFlow result to collector kind 5, which stores successful profiles and sets
 * refreshing.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope

class ProfileListCollectJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.profileRepository.feedFlow().collect(ProfileStateCollector(5, viewModel))
    }
}
