// Stand-in for LiveKit's tracks (io.livekit:livekit-android): WebRTC can't run under Robolectric.
// A video track keeps the renderers attached to it; no frames flow.
package io.livekit.android.room.track

import io.livekit.android.renderer.TextureViewRenderer
import java.util.concurrent.CopyOnWriteArrayList

abstract class Track(val name: String)

class VideoTrack(name: String) : Track(name) {
    val renderers: MutableList<TextureViewRenderer> = CopyOnWriteArrayList()

    fun addRenderer(renderer: TextureViewRenderer) {
        renderers.add(renderer)
    }

    fun removeRenderer(renderer: TextureViewRenderer) {
        renderers.remove(renderer)
    }
}

class TrackPublication(val track: Track?)
