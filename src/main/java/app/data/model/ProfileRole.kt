package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; Role reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ProfileRole.Companion::class)
enum class ProfileRole(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<ProfileRole> by (Role.INSTANCE as KSerializer<ProfileRole>)
}
