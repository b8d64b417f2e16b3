/*
 * Media connection flags for a call: local mic and camera, remote presence and video, plus error.
 */
package app.call

data class CallMediaState(
    val connecting: Boolean = false,
    val connected: Boolean = false,
    val micEnabled: Boolean = true,
    val cameraEnabled: Boolean = false,
    val remoteConnected: Boolean = false,
    val remoteVideoEnabled: Boolean = false,
    val error: String? = null,
)
