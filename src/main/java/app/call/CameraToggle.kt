package app.call

import kotlinx.coroutines.flow.update
import org.ixnoro.app.calls.CallForegroundService

suspend fun cameraToggle(enabled: Boolean, service: CallForegroundService) {
    // A failed toggle is swallowed, yet the track flow below still follows the requested state.
    runCatching {
        service.room?.localParticipant?.setCameraEnabled(enabled)
    }
    CallForegroundService.localTrackFlow.value = if (enabled) CallForegroundService.localVideoTrack(service) else null
    // So does the state the screen's button reads to offer the other way next.
    CallForegroundService.callStateFlow.update { it.copy(cameraEnabled = enabled) }
}
