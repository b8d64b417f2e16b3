/*
 * Bridges an ExoPlayer's state and error callbacks into Compose state holders for one voice clip.
 * When playback is ready it marks the clip as playing and publishes its length in seconds. When
 * playback ends it clears the error flag, zeroes the volume holder and rewinds the paused player.
 * On a player error it logs a readable code name with the URL's host, raises the error state and
 * clears the error flag.
 */
package app.chat

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * errorFlag and errorState are separate holders. Every path that touches errorFlag sets it to
 * false, and only the error callback sets errorState to true.
 */
class PlayerListener(
    val player: ExoPlayer,
    val playingState: MutableState<Boolean>,
    val positionState: MutableDoubleState,
    val errorFlag: MutableState<Boolean>,
    val volume: MutableDoubleState,
    val url: String,
    val errorState: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // ready
            3 -> {
                playingState.value = true
                // ExoPlayer reports a negative sentinel while the duration is still unknown, so
                // the holder keeps its previous value until a positive length arrives.
                if (player.duration > 0L) {
                    // Milliseconds become seconds as a double, so 12_500 ms becomes 12.5. This
                    // holder receives the clip's total length, not the playhead.
                    positionState.doubleValue = player.duration / 1000.0
                }
            }

            // ended: rewind and pause
            4 -> {
                errorFlag.value = false
                volume.doubleValue = 0.0
                // Pausing first keeps the rewind from starting playback again. Seeking to the
                // current item's index at 0 ms returns to the clip's start without changing items.
                player.pause()
                player.seekTo(player.currentMediaItemIndex, 0L)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val errorCode = error.errorCode
        // The numeric code is mapped to its constant name only for the log line. Unlisted codes
        // reach the else branch: 1_000_005 logs "custom error code" and 42 logs "invalid error
        // code".
        val code = when (errorCode) {
            6008 -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
            6007 -> "ERROR_CODE_DRM_DEVICE_REVOKED"
            6006 -> "ERROR_CODE_DRM_SYSTEM_ERROR"
            6005 -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
            6004 -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
            6003 -> "ERROR_CODE_DRM_CONTENT_ERROR"
            6002 -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
            6001 -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
            6000 -> "ERROR_CODE_DRM_UNSPECIFIED"
            5004 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
            5003 -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
            5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
            5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
            4006 -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
            4005 -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
            4004 -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
            4003 -> "ERROR_CODE_DECODING_FAILED"
            4002 -> "ERROR_CODE_DECODER_QUERY_FAILED"
            4001 -> "ERROR_CODE_DECODER_INIT_FAILED"
            3004 -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
            3003 -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
            3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
            3001 -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
            2008 -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
            2007 -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
            2006 -> "ERROR_CODE_IO_NO_PERMISSION"
            2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND"
            2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            2003 -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
            2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
            2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            2000 -> "ERROR_CODE_IO_UNSPECIFIED"
            1004 -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
            1003 -> "ERROR_CODE_TIMEOUT"
            1002 -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
            1001 -> "ERROR_CODE_REMOTE_ERROR"
            1000 -> "ERROR_CODE_UNSPECIFIED"
            -102 -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
            -103 -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
            -104 -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
            -105 -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
            -106 -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
            -107 -> "ERROR_CODE_SKIP_LIMIT_REACHED"
            -108 -> "ERROR_CODE_SETUP_REQUIRED"
            -109 -> "ERROR_CODE_END_OF_PLAYLIST"
            -110 -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
            -100 -> "ERROR_CODE_DISCONNECTED"
            -2 -> "ERROR_CODE_INVALID_STATE"
            -3 -> "ERROR_CODE_BAD_VALUE"
            -4 -> "ERROR_CODE_PERMISSION_DENIED"
            7000 -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
            7001 -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
            -6 -> "ERROR_CODE_NOT_SUPPORTED"
            else -> if (errorCode >= 1_000_000) "custom error code" else "invalid error code"
        }
        // Only the host is logged, not the full URL. A URI without an authority, such as a bare
        // file path, parses with a null host and is logged as local.
        val host = Uri.parse(url).host ?: "local"
        Log.w("VoicePlayer", "Échec lecture vocale $code (code=$errorCode, host=$host)")
        // After any failure, errorState is true and errorFlag is false, whatever they held before.
        errorState.value = true
        errorFlag.value = false
    }
}
