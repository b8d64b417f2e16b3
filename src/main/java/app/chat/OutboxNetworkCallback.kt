package app.chat

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.launch

/** Sends the pending messages of the outbox when a network becomes available. */
class OutboxNetworkCallback(private val outbox: MessageOutbox) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        outbox.scope.launch { outbox.sendPendingMessages() }
    }
}
