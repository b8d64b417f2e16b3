package app.filter

import app.auth.PaginationController
import app.data.model.PublicProfileDto
import kotlinx.coroutines.CoroutineScope
import app.auth.ConvexErrors
import kotlinx.coroutines.flow.map

/**
 * A helper class to collect errors from a [PaginationController] and push them into a [SearchViewModel].
 *
 * This class consumes the error flow of the [repository] and sets it on the ViewModel
 * via its `errorMessage` state, as the message the screen shows.
 */
class PageErrorCollector(
    val repository: PaginationController<PublicProfileDto, PublicProfileDto>,
    val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ends only by cancellation or exception. Each emission replaces the previous message rather
     * than adding to it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
            repository.cursorFlow.map { it?.error?.let { e -> ConvexErrors.getErrorMessageOr("Impossible de charger les profils. Vérifiez votre connexion.", e) } }.collect { error ->
                viewModel.errorMessage.value = error
            }
    }
}
