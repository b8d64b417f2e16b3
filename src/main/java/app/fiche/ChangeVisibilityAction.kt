/*
 * Calls createVaultItem with the item id and visibility flag, and on failure puts a message in
 * selectionError.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class ChangeVisibilityAction(
    private val viewModel: ProfileFormViewModel,
    private val itemId: String,
    private val visible: Boolean,
) {

    suspend operator fun invoke() {
        viewModel.vaultRepository.createVaultItem(itemId, visible).onFailure {
            viewModel.selectionError.value = ConvexErrors.getErrorMessageOr("Impossible de modifier la visibilité. Réessayez.", it)
        }
        // This runs after both success and failure, so the item always leaves selectedItemsState.
        viewModel.selectedItemsState.update { it - itemId }
    }
}
