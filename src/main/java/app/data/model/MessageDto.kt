/*
 * Maps one chat message from JSON, keyed by the underscored _id and _creationTime names; only _id
 * is required, and the remaining flags, timestamps and optional parts default to false, zero or
 * null.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * createdAt has no backing field, so it is not serialized; it always returns sentAt, which is 0.0
 * when the payload omits it.
 */
@Serializable
data class MessageDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val authorProfileId: String = "",
    val isMine: Boolean = false,
    val kind: MediaKind = MediaKind.TEXT,
    val visibility: MessageVisibility = MessageVisibility.STANDARD,
    val body: String = "",
    val attachmentUrl: String? = null,
    val attachment: AttachmentMetaDto? = null,
    val location: LocationDto? = null,
    val sentAt: Double = 0.0,
    val read: Boolean = false,
    val delivered: Boolean = false,
    val deliveredAt: Double? = null,
    val readAt: Double? = null,
    val masked: Boolean = false,
    val moderated: Boolean = false,
    val viewOnceAvailable: Boolean = false,
    val recipientUnlock: Boolean = false,
    val mediaLocked: Boolean = false,
    val screening: Boolean = false,
    val shareEvent: ShareEventDto? = null,
    val moderationNotice: ModerationNoticeDto? = null,
) {
    /** The time the message renderers show. */
    val createdAt: Double get() = sentAt
}
