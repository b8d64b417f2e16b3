/*
 * Checks the content type, copies the video to a temp file off the main thread and checks it again
 * with its real size. It then uploads the file and registers the returned ID as a video gallery
 * item. Validation and other failures become a message in itemError.
 */
package app.fiche

import android.net.Uri
import android.util.Log
import app.auth.ConvexErrors
import app.data.model.GalleryItemKind2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal class AddVideoCoroutine(private val viewModel: FicheViewModel, private val uri: Uri) {
    suspend operator fun invoke() {
        runCatching {
            val contentType = viewModel.appContext.contentResolver.getType(uri).orEmpty()
            // This first check runs with length 0, before any copying.
            MediaValidator.validate(0L, contentType)?.let { throw CropException(it) }
            val tmp = withContext(Dispatchers.IO) { CopyVideoToTempFileCoroutine(viewModel, uri)() }
            try {
                MediaValidator.validate(tmp.length(), contentType)?.let { throw CropException(it) }
                val uploadUrl = viewModel.galleryRepository.fetchUploadUrl().getOrThrow()
                // Progress starts at 0 before the upload begins.
                viewModel.sortError.value = 0f
                // Parameters are dropped, so "video/mp4; codecs=x" becomes "video/mp4". An empty
                // type falls back to the first allowed type.
                val ext =
                    contentType.substringBefore(';').trim().lowercase(Locale.ROOT)
                        .ifEmpty { MediaValidator.allowedTypes.first() }
                viewModel.galleryRepository.registerFile(
                    GalleryItemKind2.VIDEO,
                    viewModel.uploadClient.uploadFile(uploadUrl, tmp, ext)
                        .await { progress -> viewModel.sortError.value = progress },
                ).getOrThrow()
            } finally {
                // The temp file is removed whether the upload succeeds or fails.
                tmp.delete()
            }
        }.onFailure { e ->
            Log.w("FicheViewModel", "addGalleryVideo failed", e)
            // Validation messages are shown as they are. Other errors go through ConvexErrors with
            // a French fallback.
            viewModel.itemError.value =
                if (e is CropException) e.message
                else
                    ConvexErrors.getErrorMessageOr(
                        "Le téléversement de la vidéo a échoué. Réessayez.",
                        e,
                    )
        }
        viewModel.filterError.value = null
        viewModel.sortError.value = null
    }
}
