package app.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

/** Sends the pending messages of the outbox each time the app comes to the foreground. */
class ForegroundObserver(private val outbox: MessageOutbox) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        outbox.scope.launch { outbox.sendPendingMessages() }
    }
}
