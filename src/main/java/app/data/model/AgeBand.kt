package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; AgeBandSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = AgeBand.Companion::class)
enum class AgeBand(val value: String) : SerialNamed {
    BAND_18_25("BAND_18_25"),
    BAND_26_35("BAND_26_35"),
    BAND_36_45("BAND_36_45"),
    BAND_46_PLUS("BAND_46_PLUS"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<AgeBand> by (AgeBandSerializer.INSTANCE as KSerializer<AgeBand>)
}
