/*
 * Serializable referral counters: an optional code, pending and credited counts and bonus credits
 * held as Double defaulting to zero, and a nullable bonus expiry.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.data.model.ReferralStatsDto")
data class ReferralStatsDto(
    val code: String? = null,
    val pendingCount: Double = 0.0,
    val creditedCount: Double = 0.0,
    val bonusCredits: Double = 0.0,
    val bonusExpiresAt: Double? = null,
)
