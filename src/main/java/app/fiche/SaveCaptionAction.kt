/*
 * Saves a photo caption through the gallery repository, shows a message in itemError on failure,
 * then removes the photo from selectedItemIds in either case.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class SaveCaptionAction(
    private val viewModel: ProfileFormViewModel,
    private val photoId: String,
    private val caption: String,
) {

    suspend operator fun invoke() {
        viewModel.galleryRepository.updateCaption(photoId, caption).onFailure {
            viewModel.itemError.value = ConvexErrors.getErrorMessageOr("Impossible d'enregistrer la légende. Réessayez.", it)
        }
        viewModel.selectedItemIds.update { it - photoId }
    }
}
