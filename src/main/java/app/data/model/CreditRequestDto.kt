/*
 * Serializable credit request record in which only id (wire key "_id"), matchId and
 * counterpartProfileId must be present when decoding. An absent number decodes as 0.0, an absent
 * status as UNKNOWN, and the other absent fields as null.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreditRequestDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val matchId: String,
    val threadId: String? = null,
    val counterpartProfileId: String,
    val counterpartAlias: String? = null,
    val amount: Double = 0.0,
    val status: CreditRequestStatus = CreditRequestStatus.UNKNOWN,
    val createdAt: Double = 0.0,
    val expiresAt: Double = 0.0,
    val decidedAt: Double? = null,
)
