/*
 * Forwards each pricing result to collector kind 9, which stores successful values in
 * selectedPricing.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope

class QueueCollectJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.subscriptionRepository.pricing().collect(ProfileStateCollector(9, viewModel))
    }
}
