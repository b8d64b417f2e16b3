/*
 * Holds a call id and a room name; the room name may be omitted when decoding.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CallStartResultDto(
    val callId: String,
    val roomName: String = ""
)
