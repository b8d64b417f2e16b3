package app.filter

import app.auth.PaginationController

/**
 * A helper class to collect the done state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the done flow of the [repository] and sets it on the ViewModel
 * via its `_isDone` state.
 */
class ThirdFlowCollector(
    val repository: PaginationController,
    val viewModel: SearchViewModel
) {
    /**
     * Never returns normally, only by cancellation or exception. Each emission overwrites _isDone.
     */
    suspend operator fun invoke(): Nothing {
            repository.doneFlow.flow.collect { done ->
                viewModel._isDone.value = done
            }
    }
}
