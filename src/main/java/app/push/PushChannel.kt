package app.push

import app.notify.PushRoute
import kotlinx.coroutines.flow.MutableStateFlow

/** The screen a notification asked for, waiting for the shell to open it (then set back to null). */
class PushChannel {
    val pendingRoute = MutableStateFlow<PushRoute?>(null)
}

/** The pushed route under the name the shell's handler gives it. */
typealias PushResult = PushRoute
