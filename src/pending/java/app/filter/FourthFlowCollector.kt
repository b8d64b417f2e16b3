package app.filter

import app.auth.PaginationController

/**
 * A helper class to collect errors from a [PaginationController] and push them into a [SearchViewModel].
 *
 * This class consumes the error flow of the [repository] and sets it on the ViewModel
 * via its `_errorMessage` state.
 */
class FourthFlowCollector(
    val repository: PaginationController,
    val viewModel: SearchViewModel
) {
    /**
     * Ends only by cancellation or exception. Each emission replaces the previous message rather
     * than adding to it.
     */
    suspend operator fun invoke(): Nothing {
            repository.errorFlow.flow.collect { error ->
                viewModel._errorMessage.value = error
            }
    }
}
