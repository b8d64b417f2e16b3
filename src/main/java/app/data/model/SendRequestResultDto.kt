/*
 * Holds a send-request result: outcome is required, while the four identifiers fall back to null
 * when absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SendRequestResultDto(
    val outcome: String,
    val requestId: String? = null,
    val acceptedRequestId: String? = null,
    val matchId: String? = null,
    val threadId: String? = null,
)
