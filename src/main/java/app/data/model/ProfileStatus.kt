package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; AccountStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ProfileStatus.Companion::class)
enum class ProfileStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ProfileStatus> by (AccountStatusSerializer.INSTANCE as KSerializer<ProfileStatus>)
}
