// Stand-in for LiveKit's TextureViewRenderer (io.livekit:livekit-android): WebRTC can't run under
// Robolectric. A TextureView that keeps its mirror flag; no frames are drawn.
package io.livekit.android.renderer

import android.content.Context
import android.view.TextureView

class TextureViewRenderer(context: Context) : TextureView(context) {
    var isMirrored = false
        private set
    var released = false
        private set

    fun setMirror(mirror: Boolean) {
        isMirrored = mirror
    }

    fun release() {
        released = true
    }
}
