/*
 * Uploads the given bytes as a JPEG to an upload URL from the gallery repository, then registers
 * the returned storage ID as a photo item. Any failure in these three steps is logged and shown
 * through itemError.
 */
package app.fiche

import android.util.Log
import app.auth.ConvexErrors
import app.data.model.GalleryItemKind2

internal class AddPhotoCoroutine(private val viewModel: FicheViewModel, private val inputBytes: ByteArray) {
    suspend operator fun invoke() {
        runCatching {
            val uploadUrl = viewModel.galleryRepository.fetchUploadUrl().getOrThrow()
            val storageId =
                viewModel.uploadClient.uploadBytes(uploadUrl, "image/jpeg", inputBytes)
                    .await { progress -> viewModel.sortError.value = progress }
            viewModel.galleryRepository.registerFile(GalleryItemKind2.PHOTO, storageId).getOrThrow()
        }.onFailure { e ->
            Log.w("FicheViewModel", "addGalleryPhoto failed", e)
            viewModel.itemError.value =
                ConvexErrors.getErrorMessageOr(
                    "Le téléversement de la photo a échoué. Réessayez.",
                    e,
                )
        }
        // Both values are reset whether the upload succeeded or failed.
        viewModel.filterError.value = null
        viewModel.sortError.value = null
    }
}
