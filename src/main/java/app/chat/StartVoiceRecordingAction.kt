/*
 * Handles a press on the mic. If the audio-recording permission is already granted, recording
 * starts with the focus manager, recorder and state holders given at construction. Otherwise only
 * the permission request is launched and nothing is recorded. Either way the press then waits for
 * its release before returning.
 */
package app.chat

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import app.recorder.RecorderActions.startRecording

/** The chat's recorder, as the mic's press hands it on. */
typealias ChatScreenState = AudioRecorder

class StartVoiceRecordingAction(
    private val context: Context,
    private val permissions: ActivityResultLauncher<String>,
    private val messageRepository: FocusManager?,
    private val chatState: ChatScreenState,
    private val audioState: MutableState<*>,
    private val sessionState: MutableState<*>,
    private val deviceState: MutableState<*>,
    private val mixState: MutableState<*>,
    private val outputState: MutableState<*>,
    private val recordingFlow: MutableLongState,
    private val levelFlow: MutableLongState
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend operator fun invoke(voiceSession: PressGestureScope, offset: Offset) {
        // Zero is PERMISSION_GRANTED, so any other result, such as denied, takes the request
        // branch.
        val hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0
        if (hasPermission) {
            startRecording(messageRepository, chatState, audioState, sessionState, deviceState, mixState, outputState, recordingFlow, levelFlow)
        } else {
            permissions.launch("android.permission.RECORD_AUDIO")
        }
        // Suspends until the pointer is released or the gesture is cancelled; its true or false
        // result is ignored, so both end the same way.
        voiceSession.tryAwaitRelease()
    }

}
