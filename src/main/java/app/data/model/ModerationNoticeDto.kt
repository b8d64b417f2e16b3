/*
 * A moderation notice whose missing fields default to an UNKNOWN reason, an empty target id and
 * not appealable.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModerationNoticeDto(
    val reason: ModerationReason = ModerationReason.UNKNOWN,
    val targetProfileId: String = "",
    val appealable: Boolean = false,
    val messageId: String? = null
)
