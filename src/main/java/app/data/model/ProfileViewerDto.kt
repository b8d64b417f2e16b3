/*
 * Records one viewer of a profile, with view times and count stored as doubles; only "_id" and
 * fiche are required.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileViewerDto(

    @SerialName("_id")
    val id: String,
    val firstViewedAt: Double = 0.0,
    val lastViewedAt: Double = 0.0,
    val viewsCount: Double = 0.0,
    val lastSource: String? = null,
    val fiche: PublicProfileDto
)
