/*
 * Serializable record holding a match id, a grantee alias and a grant id, each decoding as an
 * empty string when absent.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.data.model.GalleryShareDto")
data class GalleryShareDto(
    val matchId: String = "",
    val granteeAlias: String = "",
    val grantId: String = "",
)
