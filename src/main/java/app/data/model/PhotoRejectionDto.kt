/*
 * Serializable rejection record: an absent note decodes as null and an absent decidedAt as 0.0.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PhotoRejectionDto(
    val note: String? = null,
    val decidedAt: Double = 0.0,
)
