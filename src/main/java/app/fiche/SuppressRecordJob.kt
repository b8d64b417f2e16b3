/*
 * Deletes one gallery item, reports a failure in itemError, then drops the id from
 * selectedItemIds.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class SuppressRecordJob(
    private val viewModel: ProfileFormViewModel,
    private val recordId: String,
) {
    suspend fun run() {
        viewModel.galleryRepository.deleteItem(recordId)
            .onFailure { error ->
                viewModel.itemError.value = ConvexErrors.getErrorMessageOr("Suppression impossible. Réessayez.", error)
            }
        // This always runs once the delete returns, whatever its outcome.
        viewModel.selectedItemIds.update { it - recordId }
    }
}
