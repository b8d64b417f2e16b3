package app.data.model

import kotlinx.serialization.Serializable

/**
 * An incoming call the user is being rung for.
 */
@Serializable
data class RingingCallDto(
    val callId: String,
    val threadId: String = "",
    val matchId: String = "",
    val kind: CallKind = CallKind.UNKNOWN,
    val startedAt: Double = 0.0,
    val caller: PublicProfileDto? = null
)
