/*
 * Uploads a JPEG of the ID document and records it in the vault, then either marks the flow
 * completed or sets an error message.
 */
package app.compliance

import app.auth.ConvexErrors
import app.data.model.PhotoType

class IdDocumentUploadJob(
    private val viewModel: ComplianceViewModel,
    private val imageBytes: ByteArray,
) {
    suspend fun run() {
        // Any exception from these steps, including getOrThrow on a failed Result, lands in result
        // instead of escaping run.
        val result = runCatching {
            // Two-step deposit: fetch an upload URL, send the bytes, then
            // register the stored file in the vault.
            val uploadUrl = viewModel.vaultRepository.loadFieldValue().getOrThrow()
            val storageId = viewModel.uploadClient.uploadBytes(uploadUrl, "image/jpeg", imageBytes).await(ServerUploadLambda(viewModel, 1))

            // Reached only if the upload returned a storage id, so no vault entry is added after a
            // failed upload.
            viewModel.vaultRepository.addVaultField(PhotoType.ID_DOCUMENT, storageId = storageId).getOrThrow()
        }

        val e = result.exceptionOrNull()
        if (e == null) {
            viewModel.markCompleted()
        } else {
            viewModel.setErrorMessage(ConvexErrors.getErrorMessageOr("Le téléversement de la pièce d'identité a échoué. Réessayez.", e))
        }
    }
}
