package app.media

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.chat.PlayerLambda

/** Plays the video at [url] over the whole page, in the player's own view with its controls (PlayerLambda 1); the player goes with the page (PlayerLambda 0). */
@Composable
fun VideoPlayer(url: String) {
    val context = LocalContext.current
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }
    DisposableEffect(player) { PlayerLambda(player, 0)(this) as DisposableEffectResult }
    AndroidView({ PlayerLambda(player, 1)(it) as View }, Modifier.fillMaxSize())
}
