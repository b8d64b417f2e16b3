/*
 * Calls voteItem with the media ID and archive flag, and puts a failure message in itemError.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

internal class MoveMediaCoroutine(private val viewModel: FicheViewModel, private val mediaId: String, private val archive: Boolean) {
    suspend operator fun invoke() {
        viewModel.galleryRepository.voteItem(mediaId, archive)
            .exceptionOrNull()
            ?.let { e ->
                viewModel.itemError.value = ConvexErrors.getErrorMessageOr("Impossible de déplacer ce média. Réessayez.", e)
            }
        // The ID leaves the selection even when the call failed.
        viewModel.selectedItemIds.update { it - mediaId }
    }
}
