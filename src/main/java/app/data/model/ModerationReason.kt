package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; ModerationNoticeReason reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ModerationReason.Companion::class)
enum class ModerationReason(val value: String) : SerialNamed {
    WARNING("WARNING"),
    APPEAL_ACCEPTED("APPEAL_ACCEPTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ModerationReason> by (ModerationNoticeReason.INSTANCE as KSerializer<ModerationReason>)
}
