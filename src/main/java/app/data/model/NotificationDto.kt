/*
 * Carries one notification as kotlinx.serialization reads or writes it; only id is required, and
 * every other field falls back to its default when its key is missing.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val title: String = "",
    val body: String = "",
    val tag: String? = null,
    val url: String? = null,
    val channel: NotificationChannel2? = null,
    val status: NotificationStatus = NotificationStatus.UNKNOWN,
    val createdAt: Double = 0.0,
    val seenAt: Double? = null,
)
