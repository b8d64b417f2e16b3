/*
 * Value holder for one chat media item. Its nullable fields mark the optional attachment, location
 * and seed.
 */
package app.chat

import app.ui.CachePolicy as CacheMode
import app.data.model.AttachmentMetaDto
import app.data.model.LocationDto
import app.data.model.MediaKind

data class ChatContent(
    val kind: MediaKind,
    val body: String,
    val attachmentUrl: String?,
    val attachment: AttachmentMetaDto?,
    val location: LocationDto?,
    val seed: String?,
    val cacheMode: CacheMode,
)
