package app.filter

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * A helper class to collect the initial-load state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the initial-load flow of the [repository] and sets it on the ViewModel
 * via its `initialLoaded` state.
 */
class LoadedStateCollector(
    val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The caller's following code never runs. Stop it by cancelling the
     * enclosing coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
            // The first page is in once items arrived or the query said it is done.
            combine(repository.resultsFlow, repository.doneFlow) { items, done -> items.isNotEmpty() || done }.collect { loaded ->
                viewModel.initialLoaded.value = loaded
            }
    }
}
