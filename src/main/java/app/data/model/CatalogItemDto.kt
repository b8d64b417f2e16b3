package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Élément de catalogue.
 * Seul le label français (`labelFr`) est porté.
 */
@Serializable
data class CatalogItemDto(
    @SerialName("_id") val id: String,
    val code: String = "",
    val labelFr: String = "",
    val emoji: String? = null,
) {
    /** The id, as the fiche form and the criteria pick an item by it. */
    val itemId: String get() = id
}
