package app.chat

import android.content.Context
import app.recording.startRecording

class StartVoiceRecordingAction(
    private val context: Context,
    private val permissions: h.g_2,
    private val messageRepository: l0.i_2,
    private val chatState: ChatScreenState,
    private val audioState: U.X_2<*>,
    private val sessionState: U.X_2<*>,
    private val deviceState: U.X_2<*>,
    private val mixState: U.X_2<*>,
    private val outputState: U.X_2<*>,
    private val recordingFlow: U.e0_2,
    private val levelFlow: U.e0_2
) {
    suspend operator fun invoke(voiceSession: y.t0_2, offset: m0.d_2) {
        // Only a result of 0 counts as granted.
        val hasPermission = q1.a_2.a(context, "android.permission.RECORD_AUDIO") == 0
        if (hasPermission) {
            startRecording(messageRepository, chatState, audioState, sessionState, deviceState, mixState, outputState, recordingFlow, levelFlow)
        } else {
            // Without the permission, this call only asks for it, and recording waits for a later
            // call.
            permissions.w0("android.permission.RECORD_AUDIO")
        }
        // Runs on both branches, whether or not recording started.
        voiceSession.h()
    }

}
