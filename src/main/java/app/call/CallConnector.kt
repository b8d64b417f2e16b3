package app.call

import app.data.model.CallKind
import io.livekit.android.room.Room
import kotlinx.coroutines.flow.update
import org.ixnoro.app.calls.CallForegroundService

suspend fun CallConnector(
    room: Room,
    url: String,
    token: String,
    service: CallForegroundService,
) {
    // Any failure while connecting or enabling devices only resets the flags. Nothing is rethrown.
    try {
        room.connect(url, token)
        room.localParticipant.setMicrophoneEnabled(true)
        if (service.callKind == CallKind.VIDEO) {
            room.localParticipant.setCameraEnabled(true)
            // In video calls the local camera track is published through localTrackFlow.
            CallForegroundService.localTrackFlow.value = CallForegroundService.localVideoTrack(service)
        }
        // The room is joined: no longer connecting. remoteConnected reflects participants already
        // in the room.
        CallForegroundService.callStateFlow.update { current ->
            current.copy(
                connecting = false,
                connected = true,
                remoteConnected = service.hasRemoteParticipants(),
            )
        }
    } catch (e: Exception) {
        CallForegroundService.callStateFlow.update { current ->
            current.copy(
                connecting = false,
                connected = false,
            )
        }
    }
}
