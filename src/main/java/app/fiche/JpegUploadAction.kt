package app.fiche

import androidx.lifecycle.viewModelScope
import app.data.model.GalleryItemKind2
import androidx.compose.runtime.MutableState as MutableState2
import kotlinx.coroutines.launch

// Handles cropped JPEG bytes according to [mode]: 0 uploads a photo, 1 an ID document,
// any other value adds a gallery photo. Each clears [state] first and starts nothing
// while the matching upload is still running.

internal class JpegUploadAction(
    private val viewModel: FicheViewModel,
    private val state: MutableState2<CroppableFile?>,
    private val mode: Int,
) : (ByteArray) -> Unit {
    /**
     * The mode is fixed when the action is built. Bytes that arrive while the matching upload is
     * still running are dropped, not queued.
     */
    override fun invoke(jpegBytes: ByteArray) {
        when (mode) {
            0 -> {
                val viewModel = viewModel
                val croppedPhotoBytes = jpegBytes
                val state = state
                // This runs before the busy check, so the editor closes even when these bytes are
                // dropped.
                state.value = null // close the editor
                if (viewModel.isUploading.value) return
                // The flag is set before the launch, so a second call made before the coroutine
                // starts still sees it and returns.
                viewModel.isUploading.value = true
                viewModel.uploadProgress.value = 0f
                viewModel.dialogError.value = null
                viewModel.viewModelScope.launch { viewModel.uploadCroppedPhoto(croppedPhotoBytes) }
            }

            1 -> {
                val viewModel = viewModel
                val croppedPhotoBytes = jpegBytes
                val state = state
                state.value = null // close the editor
                if (viewModel.isUploadingId.value) return
                viewModel.isUploadingId.value = true
                viewModel.uploadIdProgress.value = 0f
                viewModel.idUploadError.value = null
                viewModel.viewModelScope.launch { viewModel.uploadCroppedIdDocument(croppedPhotoBytes) }
            }

            else -> {
                val viewModel = viewModel
                val croppedPhotoBytes = jpegBytes
                val state = state
                state.value = null // close the editor
                // Busy here means any non-null gallery kind, not a boolean flag, so an add of any
                // kind blocks this one.
                if (viewModel.isAddingPhoto.value != null) return
                viewModel.isAddingPhoto.value = GalleryItemKind2.PHOTO
                viewModel.addPhotoProgress.value = 0f
                viewModel.photoPlaceError.value = null
                viewModel.viewModelScope.launch { AddPhotoCoroutine(viewModel, croppedPhotoBytes)() }
            }
        }
    }
}
