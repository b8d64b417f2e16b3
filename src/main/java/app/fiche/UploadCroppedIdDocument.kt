package app.fiche

import android.util.Log
import app.auth.ConvexErrors
import app.data.model.PhotoType

// Uploads already-cropped ID-document JPEG bytes and registers them as an ID_DOCUMENT
// entry, reporting progress in [FicheViewModel.uploadIdProgress]. A failure is logged
// and shown through [FicheViewModel.idUploadError]; the upload flag and progress are
// always reset at the end.
internal suspend fun FicheViewModel.uploadCroppedIdDocument(croppedJpegBytes: ByteArray) {
    runCatching {
        // getOrThrow turns a failed load into an exception, so the upload is never started and the
        // failure reaches idUploadError.
        val cloudName = vaultRepository.loadFieldValue().getOrThrow()
        val upload = uploadClient.uploadBytes(cloudName, "image/jpeg", croppedJpegBytes)
        val secureUrl = upload.await { idUploadProgress: Float -> uploadIdProgress.value = idUploadProgress }
        // If registering fails after the bytes were uploaded, the user still sees the error.
        vaultRepository.addVaultField(
            fieldKey = PhotoType.ID_DOCUMENT,
            storageId = secureUrl,
        ).getOrThrow()
    }.onFailure { upError: Throwable ->
        Log.w("FicheViewModel", "uploadCroppedIdDocument failed", upError)
        idUploadError.value = ConvexErrors.getErrorMessageOr(
            "Le t\u00e9l\u00e9versement de la pi\u00e8ce d'identit\u00e9 a \u00e9chou\u00e9. R\u00e9essayez.",
            upError,
        )
    }
    // This runs after success and after any failure. Cancellation is caught by runCatching too, so
    // the flag is reset then as well.
    isUploadingId.value = false
    uploadIdProgress.value = null
}
