/*
 * Forwards each rules result to collector kind 10, which stores successful values in
 * platformRules.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope

class StatsCollectJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.subscriptionRepository.rules().collect(ProfileStateCollector(10, viewModel))
    }
}
