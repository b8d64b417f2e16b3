/*
 * Feeds player events by hand into PlayerListener, which writes a real ExoPlayer's state into
 * Compose state holders for ready, duration, playing, position and failure. The callbacks are
 * called in order on a player with no media item: ready, then ended, then an error. The player is
 * released at the end.
 */
package app.chat

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The voice-message player's state when a clip is ready, ends, or fails. */
@RunWith(RobolectricTestRunner::class)
class VoicePlayerTest {
    @Test
    fun readyEndAndError() {
        val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()
        player.playWhenReady = true
        val ready = mutableStateOf(false)
        val duration = mutableDoubleStateOf(0.0)
        val playing = mutableStateOf(true)
        val position = mutableDoubleStateOf(3.5)
        val failed = mutableStateOf(false)
        // The player itself is passed in, so the listener can read its duration and clear
        // playWhenReady.
        val listener = PlayerListener(player, ready, duration, playing, position, "https://media.example/media?id=1", failed)

        // No clip loaded: the unknown duration is not published.
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertTrue(ready.value)
        assertEquals(0.0, duration.doubleValue, 0.0)

        // The end rewinds and pauses.
        listener.onPlaybackStateChanged(Player.STATE_ENDED)
        assertFalse(playing.value)
        assertEquals(0.0, position.doubleValue, 0.0)
        assertFalse(player.playWhenReady)

        playing.value = true
        // A bad-HTTP-status error sets failed and clears playing, which was set true again just
        // before.
        listener.onPlayerError(PlaybackException("404", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
        assertTrue(failed.value)
        assertFalse(playing.value)
        player.release()
    }
}
