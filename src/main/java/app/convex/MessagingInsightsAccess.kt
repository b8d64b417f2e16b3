/*
 * A serializable pair of insight access settings, one for last seen and one for read receipts,
 * each filled with a default InsightAccessDto when missing.
 */
package app.convex

import kotlinx.serialization.Serializable

@Serializable
data class MessagingInsightsAccess(
    val lastSeen: InsightAccessDto = InsightAccessDto(),
    val readReceipts: InsightAccessDto = InsightAccessDto()
) {
    override fun toString(): String {
        return "MessagingInsightsAccessDto(lastSeen=" + lastSeen + ", readReceipts=" + `readReceipts` + ')';
    }

}
