package app.data.model

import kotlinx.serialization.Serializable

/**
 * Only id is required; missing fields take the defaults below, and status falls back to UNKNOWN.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val creationTime: Double = 0.0,
    val title: String = "",
    val body: String = "",
    val tag: String? = null,
    val url: String? = null,
    val channel: NotificationChannel2? = null,
    val status: NotificationStatus = NotificationStatus.UNKNOWN,
    val createdAt: Double = 0.0,
    val seenAt: Double? = null,
)
