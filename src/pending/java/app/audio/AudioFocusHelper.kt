/*
 * Wraps an AudioManager with fields for saved audio settings and mode values. It switches
 * Bluetooth SCO and the speakerphone on request.
 */
package app.audio

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import app.audio.callback.AudioCallback

class AudioFocusHelper(
    val context: Context,
    val callback: AudioCallback,
    val audioManager: AudioManager,
    val focusListener: AudioManager.OnAudioFocusChangeListener
) {
    var savedAudioMode = 0
    var focusRequest: AudioFocusRequest? = null
    var savedIsSpeakerPhoneOn = false
    var savedIsMicrophoneMute = false
    var idleMode = 1
    var ringMode = 2
    var callMode = 2
    var sessionMode = 3

    /**
     * Each call goes straight to AudioManager. Nothing records whether SCO is already started.
     */
    fun setBluetoothSco(enable: Boolean) {
        if (enable) {
            audioManager.startBluetoothSco()
        } else {
            audioManager.stopBluetoothSco()
        }
    }

    fun setSpeakerphone(enable: Boolean) {
        audioManager.isSpeakerphoneOn = enable
    }
}
