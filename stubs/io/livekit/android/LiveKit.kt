// Stand-in for LiveKit's Android SDK (io.livekit:livekit-android) entry point: WebRTC's native
// library can't load under Robolectric. Only the members the call code uses, written from its
// callers; rooms meet in-process (see Room).
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    /** A new room, not yet connected. */
    fun create(appContext: Context): Room = Room(appContext)
}
