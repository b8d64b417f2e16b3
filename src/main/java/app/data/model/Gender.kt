package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; GenderSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = Gender.Companion::class)
enum class Gender(val value: String) : SerialNamed {
    HOMME("HOMME"),
    FEMME("FEMME"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** The wire value, as the fiche form sends it. */
    val code: String get() = value

    /** Hands each call to GenderSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<Gender> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<Gender> get() = GenderSerializer.INSTANCE as KSerializer<Gender>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: Gender) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): Gender = serializer.deserialize(decoder)
    }
}
