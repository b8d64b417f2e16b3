package app.filter

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

/**
 * A helper class to collect the done state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the done flow of the [repository] and sets it on the ViewModel
 * via its `isDone` state.
 */
class EndReachedCollector(
    val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Never returns normally, only by cancellation or exception. Each emission overwrites isDone.
     */
    override suspend fun invoke(scope: CoroutineScope) {
            repository.doneFlow.collect { done ->
                viewModel.isDone.value = done
            }
    }
}
