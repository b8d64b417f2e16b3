/*
 * Describes one shared value under a grant. grantId is the only field without a default, so it
 * must be present in the input.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SharedValueDto(
    val grantId: String,
    val fieldKey: DocumentType = DocumentType.UNKNOWN,
    val vaultItemId: String? = null,
    val kind: GalleryItemKind? = null,
    val caption: String? = null,
    val label: String? = null,
    val valueText: String? = null,
    val fileUrl: String? = null,
)
