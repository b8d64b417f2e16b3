package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; MatchStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MatchStatus.Companion::class)
enum class MatchStatus(val value: String) : SerialNamed {
    ACTIVE("ACTIVE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<MatchStatus> by (MatchStatus2.INSTANCE as KSerializer<MatchStatus>)
}
