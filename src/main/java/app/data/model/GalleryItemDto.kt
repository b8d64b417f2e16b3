/*
 * Maps one gallery entry from JSON; only _id is required, every other field falls back to its
 * default when absent, and attachment is never null.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GalleryItemDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val kind: GalleryItemKind = GalleryItemKind.UNKNOWN,
    val authorProfileId: String = "",
    val isMine: Boolean = false,
    val attachmentUrl: String? = null,
    val attachment: AttachmentMetaDto = AttachmentMetaDto(),
    val sentAt: Double = 0.0,
)
