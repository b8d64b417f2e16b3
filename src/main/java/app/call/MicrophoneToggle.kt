/*
 * Turns the local microphone on or off. A missing room or participant, or a thrown exception,
 * counts as failure, and the shared micEnabled flag changes only on success.
 */
package app.call

import kotlinx.coroutines.flow.update
import org.ixnoro.app.calls.CallForegroundService

suspend fun microphoneToggle(service: CallForegroundService, enabled: Boolean) {
    val applied = runCatching {
        val room = service.room ?: return@runCatching false
        val localParticipant = room.localParticipant ?: return@runCatching false
        localParticipant.setMicrophoneEnabled(enabled)
        true
    }.getOrDefault(false)
    // The screen's button reads this to offer the other way next.
    if (applied) CallForegroundService.callStateFlow.update { it.copy(micEnabled = enabled) }
}
