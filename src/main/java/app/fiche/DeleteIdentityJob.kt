/*
 * Deletes one vault item by id, puts a readable error in pendingRequest if that fails, and then
 * removes the id from documentsState.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class DeleteIdentityJob(
    private val viewModel: ProfileFormViewModel,
    private val recordId: String,
) {
    suspend fun run() {
        viewModel.vaultRepository.deleteVaultItem(recordId)
            .onFailure { error ->
                viewModel.pendingRequest.value =
                    ConvexErrors.getErrorMessageOr("La suppression de la pièce d'identité a échoué. Réessayez.", error)
            }
        // This runs after the call returns, whether it succeeded or failed.
        viewModel.documentsState.update { it - recordId }
    }
}
