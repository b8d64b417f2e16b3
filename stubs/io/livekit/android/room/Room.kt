// Stand-in for LiveKit's Room (io.livekit:livekit-android): WebRTC can't run under Robolectric.
// Rooms that connect to the same server URL meet in-process: each sees the others as remote
// participants, gets ParticipantConnected/Disconnected, and TrackSubscribed/Unsubscribed when a
// peer turns its camera on or off. Only the members the call code uses.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Rooms that connect to the same URL meet in a process-wide map, unlike LiveKit, whose Room
 * connects to a LiveKit server. The joiner and each peer already there register one another as
 * remote participants and get ParticipantConnected, plus TrackSubscribed for a video already
 * published. disconnect tells the remaining peers and emits Disconnected.
 */
class Room internal constructor(val context: Context) {
    private val eventFlow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64)
    val events: EventListenable<RoomEvent> = object : EventListenable<RoomEvent> {
        override val events: SharedFlow<RoomEvent> = eventFlow
    }
    val localParticipant: LocalParticipant = LocalParticipant(this)
    private val remotes = ConcurrentHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant> get() = remotes
    private var url: String? = null
    private var released = false

    /** Joins the in-process room at [url]; [token] is the participant's access token. */
    suspend fun connect(url: String, token: String) {
        check(!released) { "room released" }
        if (url.isBlank() || token.isBlank()) throw IllegalArgumentException("url and token are required")
        this.url = url
        val peers = server.getOrPut(url) { CopyOnWriteArrayList() }
        for (peer in peers) {
            peer.join(this)
            join(peer)
        }
        peers.add(this)
    }

    fun disconnect() {
        val at = url ?: return
        url = null
        server[at]?.remove(this)
        for (peer in server[at].orEmpty()) peer.leave(this)
        remotes.clear()
        eventFlow.tryEmit(RoomEvent.Disconnected(this, null))
    }

    fun release() {
        disconnect()
        released = true
    }

    internal fun peers(): List<Room> = url?.let { server[it] }.orEmpty().filter { it !== this }

    private fun join(peer: Room) {
        val remote = RemoteParticipant(peer.localParticipant.identity)
        remotes[remote.identity] = remote
        eventFlow.tryEmit(RoomEvent.ParticipantConnected(this, remote))
        peer.localParticipant.publishedVideo?.let { trackPublished(peer, it) }
    }

    private fun leave(peer: Room) {
        val remote = remotes.remove(peer.localParticipant.identity) ?: return
        eventFlow.tryEmit(RoomEvent.ParticipantDisconnected(this, remote))
    }

    internal fun trackPublished(peer: Room, track: VideoTrack) {
        val remote = remotes[peer.localParticipant.identity] ?: return
        eventFlow.tryEmit(RoomEvent.TrackSubscribed(this, track, remote))
    }

    internal fun trackUnpublished(peer: Room, track: VideoTrack) {
        val remote = remotes[peer.localParticipant.identity] ?: return
        eventFlow.tryEmit(RoomEvent.TrackUnsubscribed(this, track, remote))
    }

    private companion object {
        val server = ConcurrentHashMap<String, MutableList<Room>>()
    }
}
