/*
 * Serializable gallery item record whose id uses the serial key _id; every other field has a
 * default, so it may be absent from the input.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyGalleryItemDto(
    @SerialName("_id") val id: String,
    val kind: GalleryItemKind2 = GalleryItemKind2.UNKNOWN,
    val url: String? = null,
    val caption: String? = null,
    val order: Double = 0.0,
    val sharedWith: List<String> = emptyList(),
)
