/*
 * Describes a verification request read from the keys "_id" and "_creationTime"; only id is
 * required, and status falls back to VerificationStatus.UNKNOWN.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerificationRequestDto(

    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val status: VerificationStatus = VerificationStatus.UNKNOWN,
    val interviewChannel: InterviewChannel? = null,
    val decisionNote: String? = null
)
