/*
 * Holds one request decoded with kotlinx.serialization, taking id and creation time from the _id
 * and _creationTime keys. Only id is required, and sentAt returns creationTime.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestDto2(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val status: RequestStatus2 = RequestStatus2.UNKNOWN,
    val message: String? = null,
    val expiresAt: Double = 0.0,
    val decidedAt: Double? = null,
    val counterpart: PublicProfileDto? = null,
    val sponsoredByRequester: Boolean = false,
) {
    /** When the request was sent: its creation time. */
    val sentAt: Double get() = creationTime

    /**
     * Prints all eight constructor fields in declaration order.
     */
    override fun toString(): String =
        "RequestDto(id=$id, creationTime=$creationTime, status=$status, message=$message, expiresAt=$expiresAt" +
            ", decidedAt=$decidedAt, counterpart=$counterpart, sponsoredByRequester=$sponsoredByRequester)"
}
