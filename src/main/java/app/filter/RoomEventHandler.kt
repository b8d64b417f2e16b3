package app.filter

import app.call.ActiveCallState
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.calls.CallForegroundService

/**
 * The call room's event collector (case 8 of the merged [EventHandler]): keeps the service's
 * companion media state and remote track in step with the room, and hangs up once the room is
 * empty. CallEventCollector collects the room's events into it.
 */
class RoomEventHandler(private val service: CallForegroundService) : FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {
                when (val e = value) {
                    is RoomEvent.TrackSubscribed -> {
                        val t = e.track
                        if (t is VideoTrack) {
                            CallForegroundService.remoteTrackFlow.value = t
                            CallForegroundService.callStateFlow.update {
                                it.copy(remoteConnected = true, remoteVideoEnabled = true)
                            }
                        }
                        // remoteConnected is set for every subscribed track. The video branch above
                        // additionally turns on remoteVideoEnabled.
                        CallForegroundService.callStateFlow.update { it.copy(remoteConnected = true) }
                    }
                    is RoomEvent.TrackUnsubscribed -> {
                        if (e.track is VideoTrack) {
                            CallForegroundService.remoteTrackFlow.value = null
                            CallForegroundService.callStateFlow.update { it.copy(remoteVideoEnabled = false) }
                        }
                    }
                    is RoomEvent.ParticipantConnected -> {
                        CallForegroundService.callStateFlow.update {
                            it.copy(remoteConnected = true)
                        }
                    }
                    is RoomEvent.ParticipantDisconnected -> {
                        // remoteConnected follows whether any remote participant remains, rather than
                        // being cleared outright.
                        CallForegroundService.callStateFlow.update {
                            it.copy(remoteConnected = service.hasRemoteParticipants())
                        }
                        // Plus personne dans la salle : on raccroche l'appel encore actif.
                        if (!service.hasRemoteParticipants()) {
                            (service.application as? IxnoroApp)
                                ?.container
                                ?.callController
                                ?.let { controller ->
                                    if (controller.callState.value is ActiveCallState) controller.stopCall()
                                }
                        }
                    }
                    is RoomEvent.Disconnected -> {
                        // Only connecting is reset here. remoteConnected and the video flags keep
                        // their previous values.
                        CallForegroundService.callStateFlow.update {
                            it.copy(connecting = false)
                        }
                    }
                }
    }
}
