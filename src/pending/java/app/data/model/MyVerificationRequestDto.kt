package app.data.model

import kotlinx.serialization.Serializable

/**
 * Only id is required; absent fields fall back to these defaults.
 */
@Serializable
data class MyVerificationRequestDto(

    val id: String,
    val creationTime: Double = 0.0,
    val status: VerificationStatus = VerificationStatus.UNKNOWN,
    val interviewChannel: InterviewChannel? = null,
    val decisionNote: String? = null
)
