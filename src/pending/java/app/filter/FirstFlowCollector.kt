package app.filter

import app.auth.PaginationController

/**
 * A helper class to collect search results from a [PaginationController] and push them into a [SearchViewModel].
 *
 * This class consumes the results flow of the [repository] and sets each emission on the ViewModel.
 */
class FirstFlowCollector(
    val repository: PaginationController,
    val viewModel: SearchViewModel
) {
    /**
     * Returns Nothing because collection ends only by cancellation or exception, never by a normal
     * return.
     */
    suspend operator fun invoke(): Nothing {
            repository.resultsFlow.flow.collect { results ->
                viewModel.setResults(results)
            }
    }
}
