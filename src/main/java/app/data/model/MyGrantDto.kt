package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Un accès accordé au membre, avec son [status] et ses dates d'octroi et de
 * révocation.
 */
@Serializable
data class MyGrantDto(
  @SerialName("_id") val id: String,
  val matchId: String = "",
  val vaultItemId: String = "",
  val fieldKey: DocumentType? = null,
  val label: String? = null,
  val kind: GalleryItemKind2? = null,
  val caption: String? = null,
  val status: GrantStatus = GrantStatus.UNKNOWN,
  val grantedAt: Double = 0.0,
  val revokedAt: Double? = null,
)
