/*
 * Pairs a subscription with its plan, without a remaining amount field.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingSubscriptionDto(
    val subscription: SubscriptionDto,
    val plan: PlanDto
)
