package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; Role reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ProfileRole.Companion::class)
enum class ProfileRole(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to Role when it is made, so either class may be loaded first. */
    companion object : KSerializer<ProfileRole> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ProfileRole> get() = Role.INSTANCE as KSerializer<ProfileRole>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ProfileRole) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ProfileRole = serializer.deserialize(decoder)
    }
}
