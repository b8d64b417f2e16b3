/*
 * Deletes a vault item like DeleteIdentityJob, but reports a failure through selectionError
 * instead.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class SuppressRecordRetryJob(
    private val viewModel: ProfileFormViewModel,
    private val recordId: String,
) {
    suspend fun run() {
        viewModel.vaultRepository.deleteVaultItem(recordId)
            .onFailure { error ->
                viewModel.selectionError.value = ConvexErrors.getErrorMessageOr("Suppression impossible. Réessayez.", error)
            }
        // This runs after success or failure, so the id always leaves documentsState.
        viewModel.documentsState.update { it - recordId }
    }
}
