/*
 * Holds one pending request: requestId is required, the rest default, and id and field read back
 * requestId and fieldKey.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable(with = PendingRequestDtoSerializer::class)
data class PendingRequestDto(
    val requestId: String,
    val fieldKey: DocumentType = DocumentType.UNKNOWN,
    val requesterProfileId: String = "",
    val createdAt: Double = 0.0,
) {
    // The sharing sheet's names.
    val id: String get() = requestId
    val field: DocumentType get() = fieldKey
}
