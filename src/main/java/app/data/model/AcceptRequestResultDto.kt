/*
 * Serializable pair of match and thread identifiers, both required when decoding.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AcceptRequestResultDto(val matchId: String, val threadId: String)
