/*
 * Maps each cursor state to its error, or to null when there is no cursor or no error, for
 * collector kind 4, which sets or clears pendingAction.
 */
package app.browse

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

class SettingsCollectJob(
    private val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    private val viewModel: BrowseViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.cursorFlow.map { it?.error }.collect(ProfileStateCollector(4, viewModel))
    }
}
