package app.chat

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Publishes the player position in seconds every 250 ms while [isPlayingState] is true.
 */
suspend fun pollPlaybackPosition(
    player: ExoPlayer,
    isPlayingState: MutableState<Boolean>,
    positionSink: MutableDoubleState,
) {
    // The flag is checked only between delays, so polling may stop up to 250 ms late. A position
    // of 1500 ms publishes 1.5.
    while (isPlayingState.value) {
        positionSink.doubleValue = player.currentPosition / 1000.0
        delay(250L)
    }
}
