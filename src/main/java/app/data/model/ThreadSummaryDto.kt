/*
 * Describes one thread summary for the plugin-generated serializer. Only id is required, and the
 * wire names _id and _creationTime map to id and creationTime.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThreadSummaryDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val kind: ThreadKind = ThreadKind.UNKNOWN,
    val status: ThreadStatus = ThreadStatus.UNKNOWN,
    val lastMessageAt: Double? = null,
    val lastMessagePreview: String? = null,
    val unreadCount: Double = 0.0,
    val counterpart: PublicProfileDto? = null,
    val otherOnline: Boolean = false,
    val otherLastSeenAt: Double? = null,
)
