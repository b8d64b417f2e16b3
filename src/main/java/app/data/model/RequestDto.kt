/*
 * Holds a request keyed by the required requestId, with fieldKey, status and createdAt defaulting
 * to UNKNOWN, UNKNOWN and 0.0.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class MyRequestDto(
    val requestId: String,
    val fieldKey: DocumentType = DocumentType.UNKNOWN,
    val status: RequestStatus = RequestStatus.UNKNOWN,
    val createdAt: Double = 0.0,
) {
    /**
     * Returns fieldKey under a second name.
     */
    val field: DocumentType get() = fieldKey

    override fun toString(): String =
        "MyRequestDto(requestId=$requestId, fieldKey=$fieldKey, status=$status, createdAt=$createdAt)"
}
