/*
 * Forwards each entitlements result to collector kind 8, which stores successful values in
 * pendingMatch.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope

class PreferencesCollectJob(
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.entitlementsRepository.observe().collect(ProfileStateCollector(8, viewModel))
    }
}
