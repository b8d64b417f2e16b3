package app.data.model

import kotlinx.serialization.Serializable

/**
 * Unlike in MessageDto, attachment is never null here. When absent it defaults to
 * AttachmentMetaDto().
 */
@Serializable
data class GalleryItemDto(
    val id: String,
    val creationTime: Double = 0.0,
    val kind: GalleryItemKind = GalleryItemKind.UNKNOWN,
    val authorProfileId: String = "",
    val isMine: Boolean = false,
    val attachmentUrl: String? = null,
    val attachment: AttachmentMetaDto = AttachmentMetaDto(),
    val sentAt: Double = 0.0,
)
