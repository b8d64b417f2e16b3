package app.filter

import app.auth.PaginationController

/**
 * A helper class to collect the initial-load state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the initial-load flow of the [repository] and sets it on the ViewModel
 * via its `_initialLoaded` state.
 */
class FifthFlowCollector(
    val repository: PaginationController,
    val viewModel: SearchViewModel
) {
    /**
     * Returns Nothing, so the caller's following code never runs. Stop it by cancelling the
     * enclosing coroutine.
     */
    suspend operator fun invoke(): Nothing {
            repository.initialLoadedFlow.flow.collect { loaded ->
                viewModel._initialLoaded.value = loaded
            }
    }
}
