/*
 * One NetworkCallback class serves two listeners chosen by kind, and each handler casts target to
 * the type that kind expects. Kind 0 launches a status refresh on the monitor's scope. Kind 1 logs
 * the event and then recomputes the state from the tracker's ConnectivityManager. Every other
 * event for each kind goes to the base class.
 */
package app.chat

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connectivity.ConnectivityStateTracker
import app.connectivity.TAG
import app.connectivity.activeNetworkState
import app.logging.TrackerLogger
import kotlinx.coroutines.launch

/**
 * [kind] 0 refreshes a [NetworkStatusMonitor] when a network becomes available;
 * [kind] 1 reports capability changes and losses to a [ConnectivityStateTracker].
 */
class ConnectivityCallback(val kind: Int, val target: Any?) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                // For kind 0, target must be a NetworkStatusMonitor, or this cast throws.
                val monitor = target as NetworkStatusMonitor
                // refreshStatus is launched on the monitor's scope, and this callback returns
                // without waiting for it.
                monitor.scope.launch { monitor.refreshStatus() }
            }
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        when (kind) {
            1 -> {
                TrackerLogger.get().debug(TAG, "Network capabilities changed: $capabilities")
                val tracker = target as ConnectivityStateTracker
                // The state comes from the active network, not from the passed capabilities.
                tracker.updateState(activeNetworkState(tracker.connectivityManager))
            }
            else -> super.onCapabilitiesChanged(network, capabilities)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                TrackerLogger.get().debug(TAG, "Network connection lost")
                val tracker = target as ConnectivityStateTracker
                // After a loss, another network or none may be active, and recomputing covers
                // both.
                tracker.updateState(activeNetworkState(tracker.connectivityManager))
            }
            else -> super.onLost(network)
        }
    }
}
