/*
 * Maps one public field entry; every property is optional, fieldKey defaulting to UNKNOWN.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PublicItemDto(
    val fieldKey: DocumentType = DocumentType.UNKNOWN,
    val label: String? = null,
    val valueText: String? = null,
    val fileUrl: String? = null,
)
