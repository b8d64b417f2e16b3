package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only `_id` is required. Every other key may be absent and decodes to the default shown, so a
 * bare `{"_id": ...}` decodes.
 */
@Serializable
data class SubscriptionDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val planId: String = "",
    val status: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val startsAt: Double? = null,
    val endsAt: Double? = null,
    val paymentProofId: String? = null,
    val matchesConsumed: Double = 0.0,
    val shortRef: String? = null,
    val archivedReason: String? = null,
)
