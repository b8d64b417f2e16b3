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
)
