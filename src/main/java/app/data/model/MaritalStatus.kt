package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MarriageTimeline reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MaritalStatus.Companion::class)
enum class MaritalStatus(val value: String) : SerialNamed {
    LT_6M("LT_6M"),
    M6_12("M6_12"),
    Y1_2("Y1_2"),
    GT_2Y("GT_2Y"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<MaritalStatus> by (MarriageTimeline.INSTANCE as KSerializer<MaritalStatus>)
}
