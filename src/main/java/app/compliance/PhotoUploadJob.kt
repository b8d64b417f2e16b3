/*
 * Uploads a face-photo JPEG, registers it in the vault as PhotoType.PHOTO, and writes the outcome
 * into the UI state's photo upload fields.
 */
package app.compliance

import app.auth.ConvexErrors
import app.data.model.PhotoType
import kotlinx.coroutines.flow.update

class PhotoUploadJob(
    private val viewModel: ComplianceViewModel,
    private val imageBytes: ByteArray,
) {
    suspend fun run() {
        // A failure at any step is caught here, and both outcomes below clear uploadingPhoto and
        // photoProgress, so the upload state cannot stay stuck.
        val result = runCatching {
            // Two-step deposit: fetch an upload URL, send the bytes, then
            // register the stored file in the vault.
            val uploadUrl = viewModel.vaultRepository.loadFieldValue().getOrThrow()
            val storageId = viewModel.uploadClient.uploadBytes(uploadUrl, "image/jpeg", imageBytes).await(ServerUploadLambda(viewModel, 2))

            viewModel.vaultRepository.addVaultField(PhotoType.PHOTO, storageId = storageId).getOrThrow()
        }

        val e = result.exceptionOrNull()
        if (e == null) {
            viewModel.uiState.update { st -> st.copy(uploadingPhoto = false, photoProgress = null, photoDeposited = true) }
        } else {
            // On failure only photoError is set, and photoDeposited keeps whatever value it had
            // before.
            viewModel.uiState.update { st ->
                st.copy(
                    uploadingPhoto = false,
                    photoProgress = null,
                    photoError = ConvexErrors.getErrorMessageOr("Le téléversement de la photo a échoué. Réessayez.", e),
                )
            }
        }
    }
}
