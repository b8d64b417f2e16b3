package app.filter

import app.auth.PaginationController

/**
 * A helper class to collect loading state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the loading flow of the [repository] and sets it on the ViewModel
 * via its `_isLoading` state.
 */
class SecondFlowCollector(
    val repository: PaginationController,
    val viewModel: SearchViewModel
) {
    /**
     * Returns Nothing, so this call ends only by cancellation or exception and code after it never
     * runs.
     */
    suspend operator fun invoke(): Nothing {
            repository.loadingFlow.flow.collect { loading ->
                viewModel._isLoading.value = loading
            }
    }
}
