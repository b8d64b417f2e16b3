package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; AgeBandSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = AgeBand.Companion::class)
enum class AgeBand(val value: String) : SerialNamed {
    BAND_18_25("BAND_18_25"),
    BAND_26_35("BAND_26_35"),
    BAND_36_45("BAND_36_45"),
    BAND_46_PLUS("BAND_46_PLUS"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to AgeBandSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<AgeBand> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<AgeBand> get() = AgeBandSerializer.INSTANCE as KSerializer<AgeBand>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: AgeBand) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): AgeBand = serializer.deserialize(decoder)
    }
}
