/*
 * Serializable sticker list; if the field is missing, it decodes as an empty list.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable
data class StickerManifest(
    val stickers: List<Sticker> = emptyList(),
)
