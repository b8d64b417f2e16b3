/*
 * Groups one caller's active, pending and past subscriptions with agency name and phone; every
 * field defaults, so missing keys decode to empty values.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.data.model.SubscriptionsMineDto")
data class SubscriptionsMineDto(
    val actives: List<ActiveSubscriptionDto> = emptyList(),
    val pendings: List<PendingSubscriptionDto> = emptyList(),
    val history: List<SubscriptionDto> = emptyList(),
    val agencyPhone: String = "",
    val agencyName: String = "",
)
