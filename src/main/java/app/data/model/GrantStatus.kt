package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; DisclosureGrantStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GrantStatus.Companion::class)
enum class GrantStatus(val value: String) : SerialNamed {
    ACTIVE("ACTIVE"),
    GRANTED("GRANTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<GrantStatus> by (DisclosureGrantStatusSerializer.INSTANCE as KSerializer<GrantStatus>)
}
