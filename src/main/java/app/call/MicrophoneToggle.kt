package app.call

import kotlinx.coroutines.flow.update
import org.ixnoro.app.calls.CallForegroundService

suspend fun microphoneToggle(service: CallForegroundService, enabled: Boolean) {
    // Without a room or local participant this does nothing, and errors from the call are
    // swallowed.
    runCatching {
        val room = service.room ?: return@runCatching
        val localParticipant = room.localParticipant ?: return@runCatching
        localParticipant.setMicrophoneEnabled(enabled)
    }
    // The screen's button reads this to offer the other way next.
    CallForegroundService.callStateFlow.update { it.copy(micEnabled = enabled) }
}
