/*
 * Holds one call-history record for kotlinx.serialization. The record id under "_id" is required,
 * and every other field takes its default when it is absent.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallHistoryEntryDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val kind: CallKind = CallKind.UNKNOWN,
    val status: CallStatus = CallStatus.UNKNOWN,
    val isOutgoing: Boolean = false,
    val startedAt: Double = 0.0,
    val answeredAt: Double? = null,
    val endedAt: Double? = null,
    val durationSec: Double? = null,
)
