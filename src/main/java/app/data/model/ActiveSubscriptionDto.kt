/*
 * Pairs a subscription with its plan, with remaining defaulting to zero.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActiveSubscriptionDto(
    val subscription: SubscriptionDto,
    val plan: PlanDto,
    val remaining: Double = 0.0
)
