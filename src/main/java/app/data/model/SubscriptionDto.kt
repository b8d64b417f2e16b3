/*
 * Holds one subscription record decoded by kotlinx.serialization, mapping the underscore-prefixed
 * keys onto id and creationTime.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except id has a default, so a payload missing those keys still decodes.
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
