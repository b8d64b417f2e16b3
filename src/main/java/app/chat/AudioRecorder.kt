/*
 * Stops and releases any active recorder, then deletes its output file; with no recorder the call
 * returns at once.
 */
package app.chat

import android.content.Context
import android.media.MediaRecorder
import java.io.File

class AudioRecorder(val context: Context) {
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var outputFile: File? = null

    fun stopRecording() {
        val current = recorder ?: return
        recorder = null
        runCatching { current.stop() }
        runCatching { current.release() }
        outputFile?.delete()
        outputFile = null
    }
}
