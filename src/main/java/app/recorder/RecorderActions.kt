package app.recorder

import android.media.MediaRecorder
import android.os.Build
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.chat.AudioRecorder
import java.io.File

/**
 * The voice recorder's actions, written from their callers (the hold-to-record mic:
 * StartVoiceRecordingAction, PermissionResultLambda, MediaActionCallback) on the build's
 * AudioRecorder. The states are, in order: the recording flag, the error shown, the two flags the
 * recording bar raises (cleared when it is cancelled), and the attachment menu (closed when a
 * recording starts); the two longs are when it started and the seconds shown.
 */
object RecorderActions {
    @JvmStatic
    fun startRecording(
        focus: FocusManager?,
        recorder: AudioRecorder,
        recording: MutableState<*>,
        error: MutableState<*>,
        stateFlag: MutableState<*>,
        otherFlag: MutableState<*>,
        menu: MutableState<*>,
        startedAt: MutableLongState,
        elapsed: MutableLongState,
    ) {
        // The keyboard goes down, and a recording already running is discarded first.
        focus?.clearFocus()
        recorder.stopRecording()
        val context = recorder.context
        runCatching {
            val file = File.createTempFile("voice-", ".m4a", context.cacheDir)
            @Suppress("DEPRECATION")
            val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
            recorder.recorder = mediaRecorder
            recorder.outputFile = file
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        }.onSuccess {
            set(error, null)
            set(menu, false)
            setStateFlag(stateFlag, true)
            setOtherFlag(otherFlag, true)
            startedAt.longValue = System.currentTimeMillis()
            elapsed.longValue = 0
            set(recording, true)
        }.onFailure {
            recorder.stopRecording()
            set(error, "L'enregistrement n'a pas pu démarrer.")
        }
    }

    @JvmStatic
    fun setStateFlag(state: MutableState<*>, value: Boolean) = set(state, value)

    @JvmStatic
    fun setOtherFlag(state: MutableState<*>, value: Boolean) = set(state, value)

    @Suppress("UNCHECKED_CAST")
    private fun set(state: MutableState<*>, value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}
