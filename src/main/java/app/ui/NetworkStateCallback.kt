/*
 * A network callback that keeps a Boolean state in step with connectivity. A newly available
 * network sets it to true, and a lost network leads it to recheck whether another network is still
 * active.
 */
package app.ui

import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.MutableState

class NetworkStateCallback(val state: MutableState<Boolean>, val connectivityManager: ConnectivityManager?) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        state.value = true
    }

    override fun onLost(network: Network) {
        // The state ends up false both when the manager is null and when reading the active
        // network throws.
        val check = runCatching { connectivityManager?.activeNetwork != null }

        state.value = check.getOrElse { false }
    }

}
