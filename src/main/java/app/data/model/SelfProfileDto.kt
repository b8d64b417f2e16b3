package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Le profil propre du membre connecté.
 */
@Serializable
data class SelfProfileDto(
  @SerialName("_id") val id: String,
  @SerialName("_creationTime") val creationTime: Double = 0.0,
  val authUserId: String = "",
  val role: ProfileRole = ProfileRole.UNKNOWN,
  val roleLevel: Double = 10.0,
  val status: ProfileStatus = ProfileStatus.UNKNOWN,
  val displayName: String = "",
  val phone: String? = null,
  val whatsapp: String? = null,
  val verifiedAt: Double? = null,
  val phoneVerifiedAt: Double? = null,
  val gender: Gender? = null,
)

/** The signed-in member's own profile, as the shell's onboarding state holds it. */
typealias Profile = SelfProfileDto
