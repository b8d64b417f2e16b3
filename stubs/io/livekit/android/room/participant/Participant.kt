// Stand-in for LiveKit's participants (io.livekit:livekit-android): WebRTC can't run under
// Robolectric. The local participant turns its microphone and camera on and off; a camera turned
// on publishes a video track that the other rooms at the same URL subscribe to.
package io.livekit.android.room.participant

import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import java.util.UUID

abstract class Participant(val identity: Identity) {
    @JvmInline
    value class Identity(val value: String)
}

class RemoteParticipant(identity: Identity) : Participant(identity)

class LocalParticipant internal constructor(private val room: Room) : Participant(Identity(UUID.randomUUID().toString())) {
    var isMicrophoneEnabled = false
        private set
    internal var publishedVideo: VideoTrack? = null
        private set

    val videoTrackPublications: List<Pair<TrackPublication, Track?>>
        get() = publishedVideo?.let { listOf(TrackPublication(it) to it) }.orEmpty()

    suspend fun setMicrophoneEnabled(enabled: Boolean) {
        isMicrophoneEnabled = enabled
    }

    suspend fun setCameraEnabled(enabled: Boolean) {
        val current = publishedVideo
        if (enabled && current == null) {
            val track = VideoTrack("camera")
            publishedVideo = track
            room.peers().forEach { it.trackPublished(room, track) }
        } else if (!enabled && current != null) {
            publishedVideo = null
            room.peers().forEach { it.trackUnpublished(room, current) }
        }
    }
}
