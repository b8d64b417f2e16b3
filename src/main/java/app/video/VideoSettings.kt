package app.video

import app.call.IncomingCallPresentation
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The container's call store: the incoming call the app is showing (set from a call intent,
 * cleared once the call is opened or dismissed).
 */
class VideoSettings(val sessionToken: () -> String?) {
    val incoming = MutableStateFlow<IncomingCallPresentation?>(null)
}
