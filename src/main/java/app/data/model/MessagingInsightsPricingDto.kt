/*
 * Serializable pair of MessagingInsightPricing values, each falling back to a freshly constructed
 * instance when absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MessagingInsightsPricingDto(
    val lastSeen: MessagingInsightPricing = MessagingInsightPricing(),
    val readReceipts: MessagingInsightPricing = MessagingInsightPricing(),
)
