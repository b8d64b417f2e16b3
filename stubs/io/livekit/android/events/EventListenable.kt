// Stand-in for LiveKit's EventListenable (io.livekit:livekit-android): WebRTC can't run under
// Robolectric. Only the member the call code uses.
package io.livekit.android.events

import kotlinx.coroutines.flow.SharedFlow

interface EventListenable<T> {
    val events: SharedFlow<T>
}
