/*
 * Snapshot of the gallery screen: the loaded items, upload kind and progress, the ids of items and
 * grants with work pending, and an error message. Both counts are recomputed from items on every
 * read.
 */
package app.fiche

import app.data.model.GalleryItemKind2 as GalleryItemKind
import app.data.model.MyGalleryItemDto

data class GalleryState(
    val loaded: Boolean,
    val items: List<MyGalleryItemDto>,
    val uploadingKind: GalleryItemKind?,
    val uploadProgress: Float?,
    val busyItemIds: Set<String>,
    val revokingGrantIds: Set<String>,
    val error: String?,
) {
    val photoCount: Int get() = items.count { it.kind == GalleryItemKind.PHOTO }
    val videoCount: Int get() = items.count { it.kind == GalleryItemKind.VIDEO }
}
