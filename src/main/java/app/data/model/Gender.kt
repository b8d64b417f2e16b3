package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; GenderSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = Gender.Companion::class)
enum class Gender(val value: String) : SerialNamed {
    HOMME("HOMME"),
    FEMME("FEMME"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<Gender> by (GenderSerializer.INSTANCE as KSerializer<Gender>)
}
