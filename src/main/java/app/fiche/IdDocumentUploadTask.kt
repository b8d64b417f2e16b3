package app.fiche

import android.net.Uri
import android.util.Log
import app.auth.ConvexErrors
import app.compliance.FileTooLargeException
import app.data.model.PhotoType
import app.network.NetworkUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads an identity document picked by the user, then records its location in the private
 * vault as a [PhotoType.ID_DOCUMENT] entry.
 *
 * PDF files go through [FicheViewModel.uploadDocumentBytes]; other files are read on the IO
 * dispatcher and uploaded as JPEG to a freshly requested upload URL, reporting progress.
 *
 * Any failure is logged and turned into a user-facing message; the uploading flag and the
 * progress are reset in every case.
 */
internal suspend fun IdDocumentUploadTask(
    viewModel: FicheViewModel,
    documentUri: Uri,
) {
    runCatching {
        // A null content type becomes non-PDF and takes the JPEG path.
        val mime = viewModel.appContext.contentResolver.getType(documentUri).orEmpty()
        val publicUrl = if (mime == "application/pdf") {
            viewModel.uploadDocumentBytes(documentUri)
        } else {
            // An unreadable document fails the run with "document illisible".
            val bytes = withContext(Dispatchers.IO) { NetworkUtils.readImageBytes(viewModel.appContext, documentUri) }
                ?: error("document illisible")
            val uploadUrl = viewModel.vaultRepository.loadFieldValue().getOrThrow()
            val stored = viewModel.uploadClient.uploadBytes(uploadUrl, "image/jpeg", bytes)
            // Progress maps fraction 0–1 onto 1–99 %; for example 0.5 gives 1 + 49 = 50 %, kept as
            // the fraction (0.5) the progress bar reads.
            stored.await { fraction -> viewModel.uploadProgress.value = (1 + (fraction * 98).toInt()) / 100f }
        }
        // Both branches end here; a failed vault write goes to onFailure.
        viewModel.vaultRepository.addVaultField(
            fieldKey = PhotoType.ID_DOCUMENT,
            storageId = publicUrl,
        ).getOrThrow()
    }.onFailure { throwable ->
        if (throwable is CancellationException) {
            viewModel.isUploading.value = false
            viewModel.uploadProgress.value = null
            throw throwable
        }
        Log.w("FicheViewModel", "uploadIdDocument failed", throwable)
        viewModel.pendingRequest.value = when (throwable) {
            is FileTooLargeException -> "Le fichier dépasse la taille maximale autorisée (10 Mo)."
            else -> ConvexErrors.getErrorMessageOr(
                "Le téléversement de la pièce d'identité a échoué. Réessayez.",
                throwable,
            )
        }
    }
    // These sit outside runCatching, so they reset after success and failure alike.
    viewModel.isUploading.value = false
    viewModel.uploadProgress.value = null
}
