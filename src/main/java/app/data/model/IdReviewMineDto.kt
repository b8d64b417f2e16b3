/*
 * Serializable review outcome whose fields all have defaults, so an empty object decodes with
 * UNKNOWN status.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class IdReviewMineDto(
    val status: AnnonceStatus = AnnonceStatus.UNKNOWN,
    val reviewNote: String? = null,
    val decidedAt: Double? = null,
)
