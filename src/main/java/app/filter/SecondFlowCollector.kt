package app.filter

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope

/**
 * A helper class to collect loading state from a [PaginationController] and push it into a [SearchViewModel].
 *
 * This class consumes the loading flow of the [repository] and sets it on the ViewModel
 * via its `loadingMore` state.
 */
class LoadingMoreCollector(
    val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * This call ends only by cancellation or exception, so code after it never
     * runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
            repository.loadingFlow.collect { loading ->
                viewModel.loadingMore.value = loading
            }
    }
}
