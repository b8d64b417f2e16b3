package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire shape of a single match.
 */
@Serializable
data class MatchDto(
  @SerialName("_id") val id: String,
  @SerialName("_creationTime") val creationTime: Double = 0.0,
  val status: MatchStatus = MatchStatus.UNKNOWN,
  val threadId: String = "",
  val closedAt: Double? = null,
  val closeReason: String? = null,
  val otherProfile: PublicProfileDto? = null,
  val otherOwnerProfileId: String? = null,
)
