package app.fiche

import android.util.Log
import app.auth.ConvexErrors
import app.data.model.PhotoType

// Uploads already-cropped photo JPEG bytes and registers them as a PHOTO entry,
// reporting progress in [FicheViewModel.uploadProgress]. A failure is logged and shown
// through [FicheViewModel.dialogError]; the upload flag and progress are always reset
// at the end.
internal suspend fun FicheViewModel.uploadCroppedPhoto(croppedJpegBytes: ByteArray) {
    runCatching {
        // getOrThrow sends a failed load to onFailure, so no bytes are uploaded.
        val cloudName = vaultRepository.loadFieldValue().getOrThrow()
        val upload = uploadClient.uploadBytes(cloudName, "image/jpeg", croppedJpegBytes)
        val secureUrl = upload.await { progress: Float -> uploadProgress.value = progress }
        vaultRepository.addVaultField(
            fieldKey = PhotoType.PHOTO,
            storageId = secureUrl,
        ).getOrThrow()
    }.onFailure { upError ->
        Log.w("FicheViewModel", "uploadCroppedPhoto failed", upError)
        // The fixed message is passed along with the error to build what dialogError shows.
        dialogError.value = ConvexErrors.getErrorMessageOr(
            "Le t\u00e9l\u00e9versement de la photo a \u00e9chou\u00e9. R\u00e9essayez.",
            upError,
        )
    }
    // This runs after both success and failure, including cancellation caught by runCatching, so
    // isUploading can't stay stuck true.
    isUploading.value = false
    uploadProgress.value = null
}
