package app.fiche

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.graphics.Bitmap

/** Compresse la photo hors du thread principal (via [Dispatchers.Default]), puis transmet les octets JPEG à
 *  [onResult] ou signale l'échec via [errorFlag]. */
internal class PhotoCompressionJob(
    private val bitmap: Bitmap,
    private val focusX: Float,
    private val focusY: Float,
    private val metadataState: MutableState<CropTransform>,
    private val uploadingFlag: MutableState<Boolean>,
    private val errorFlag: MutableState<Boolean>,
    private val onResult: (ByteArray) -> Unit,
) {
    suspend fun run() {
        // withContext returns to the caller's context, so the state writes below run there and not
        // on Default.
        val jpegBytes = withContext(Dispatchers.Default) {
            BitmapJpegCompressor(bitmap, focusX, focusY, metadataState).compress()
        }
        // Cleared on both success and failure, before the result is handled.
        uploadingFlag.value = false
        if (jpegBytes != null) onResult(jpegBytes) else errorFlag.value = true
    }
}
