package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; ModerationAppealStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ModerationAppealStatus.Companion::class)
enum class ModerationAppealStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ModerationAppealStatus> by (ModerationAppealStatusSerializer.INSTANCE as KSerializer<ModerationAppealStatus>)
}
