/*
 * Receives captured JPEG bytes and starts an upload on the view model: kind 0 uploads a photo, and
 * any other kind uploads an ID document. Both branches clear photoState first. They launch only
 * when no upload of the same type is running, so a capture made during an upload has its bytes
 * dropped.
 */
package app.compliance

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class JpegCaptureCallback(
    val viewModel: ComplianceViewModel, val photoState: MutableState<Any?>, val kind: Int
) : (ByteArray) -> Unit {
    override operator fun invoke(jpegBytes: ByteArray) {
        when (kind) {
            0 -> {
                val bs = jpegBytes
                photoState.value = null
                val p = viewModel
                if (!p.uiState.value.uploadingPhoto) {
                    // The flags change before the coroutine launches, so a capture that arrives
                    // right after already sees uploadingPhoto as true and launches nothing.
                    p.uiState.update {
                        it.copy(
                            uploadingPhoto = true, photoProgress = 0f, photoError = null, photoDeposited = false
                        )
                    }
                    p.viewModelScope.launch {
                        PhotoUploadJob(p, bs).run()
                    }
                }
            }

            else -> {
                val bs = jpegBytes
                photoState.value = null
                val p = viewModel
                if (!p.uiState.value.uploadingIdDocument) {
                    // This branch checks uploadingIdDocument but does not set it here; it leaves
                    // the state change to resetProgress.
                    p.resetProgress()
                    p.viewModelScope.launch {
                        IdDocumentUploadJob(p, bs).run()
                    }
                }
            }
        }
    }
}
