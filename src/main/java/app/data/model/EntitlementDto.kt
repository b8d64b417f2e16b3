/*
 * Holds one entitlement snapshot for kotlinx.serialization: usage limits, consumed and active
 * counts, bonus credits with optional expiry and detail, whether a new discussion may be opened,
 * and period and plan values. Every property has a default, so any key may be absent, and all
 * numeric fields are Doubles.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class EntitlementDto(
    val limits: EntitlementLimitsDto = EntitlementLimitsDto(),
    val consumed: Double = 0.0,
    val activeMatchesCount: Double = 0.0,
    val bonusCredits: Double = 0.0,
    val bonusExpiresAt: Double? = null,
    val bonusDetail: BonusDetailDto? = null,
    val canOpenNewDiscussion: Boolean = false,
    val periodKey: String = "",
    val frequency: String? = null,
    val periodLabel: String? = null,
    val planId: String? = null,
    val subscriptionEndsAt: Double? = null,
) {
    override fun toString(): String =
        "EntitlementDto(limits=$limits, consumed=$consumed, activeMatchesCount=$activeMatchesCount, bonusCredits=$bonusCredits, bonusExpiresAt=$bonusExpiresAt, bonusDetail=$bonusDetail, canOpenNewDiscussion=$canOpenNewDiscussion, periodKey=$periodKey, frequency=$frequency, periodLabel=$periodLabel, planId=$planId, subscriptionEndsAt=$subscriptionEndsAt)"
}
