package app.call

import org.ixnoro.app.calls.CallForegroundService

suspend fun cameraToggle(enabled: Boolean, service: CallForegroundService) {
    // A failed toggle is swallowed, yet the track flow below still follows the requested state.
    runCatching {
        service.room?.localParticipant?.setCameraEnabled(enabled)
    }
    CallForegroundService.localTrackFlow.value = if (enabled) CallForegroundService.localVideoTrack(service) else null
}
