package app.filter

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

/**
 * A helper class to collect search results from a [PaginationController] and push them into a [SearchViewModel].
 *
 * This class consumes the results flow of the [repository] and sets each emission on the ViewModel.
 */
class ResultsCollector(
    val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collection ends only by cancellation or exception, never by a normal
     * return.
     */
    override suspend fun invoke(scope: CoroutineScope) {
            repository.resultsFlow.collect { results ->
                viewModel.results.value = results
            }
    }
}
