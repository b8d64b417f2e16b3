package app.call

import kotlinx.coroutines.flow.update
import org.ixnoro.app.calls.CallForegroundService

suspend fun cameraToggle(enabled: Boolean, service: CallForegroundService) {
    // A failed toggle leaves the track flow below as it was; otherwise it follows the requested state.
    val result = runCatching {
        service.room?.localParticipant?.setCameraEnabled(enabled)
    }
    if (result.isFailure) return
    CallForegroundService.localTrackFlow.value = if (enabled) CallForegroundService.localVideoTrack(service) else null
    // So does the state the screen's button reads to offer the other way next.
    CallForegroundService.callStateFlow.update { it.copy(cameraEnabled = enabled) }
}
