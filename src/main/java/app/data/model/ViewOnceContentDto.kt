/*
 * Serializable view-once content whose fields all have defaults: kind is TEXT, body is empty and
 * the rest are null.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ViewOnceContentDto(
    val kind: MediaKind = MediaKind.TEXT,
    val body: String = "",
    val attachmentUrl: String? = null,
    val attachment: AttachmentMetaDto? = null,
    val location: LocationDto? = null,
)
