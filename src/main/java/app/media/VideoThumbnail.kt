package app.media

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The first frame of a video, while it loads, once read, or when it can't be read. */
sealed interface VideoThumbnailState {
    data object Loading : VideoThumbnailState
    data object Failed : VideoThumbnailState
    data class Ready(val bitmap: Bitmap) : VideoThumbnailState
}

/** Reads the frame of the video at [url] (off the main thread), again when [url] changes. */
@Composable
fun rememberVideoThumbnail(url: String?): VideoThumbnailState =
    produceState<VideoThumbnailState>(VideoThumbnailState.Loading, url) {
        value = if (url == null) VideoThumbnailState.Failed else withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                if (url.startsWith("http")) retriever.setDataSource(url, HashMap()) else retriever.setDataSource(url)
                val frame = retriever.getFrameAtTime(0)
                if (frame != null) VideoThumbnailState.Ready(frame) else VideoThumbnailState.Failed
            } catch (e: Exception) {
                VideoThumbnailState.Failed
            } finally {
                runCatching { retriever.release() }
            }
        }
    }.value
