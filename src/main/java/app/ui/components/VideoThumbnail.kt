/*
 * Shows the state returned by rememberVideoThumbnail for a video. When ready, it fits the decoded
 * frame to the box and draws the video badge over it. While loading it shows a spinner, and on
 * failure it shows the badge alone.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.media.VideoBadge
import app.media.VideoThumbnailState
import app.media.rememberVideoThumbnail
import app.ui.LoadingIndicator

/** A video's first frame under the video badge: a spinner while it is read, the badge alone when it can't be. */
@Composable
fun VideoThumbnail(url: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Each recomposition branches on the state returned for url, so the box changes from
        // spinner to frame or badge when that state changes.
        when (val state = rememberVideoThumbnail(url)) {
            is VideoThumbnailState.Ready -> {
                Image(state.bitmap.asImageBitmap(), "Vid\u00e9o", Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                VideoBadge()
            }
            VideoThumbnailState.Loading -> LoadingIndicator(size = 32, onDark = true)
            VideoThumbnailState.Failed -> VideoBadge()
        }
    }
}
