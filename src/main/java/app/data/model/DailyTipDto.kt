package app.data.model

import kotlinx.serialization.Serializable

/**
 * A tip of `tips:myTips`; [key] names it to `tips:dismiss`, which takes the tip under that name.
 */
@Serializable
data class DailyTipDto(
    val key: String,
)
