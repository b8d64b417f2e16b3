package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; AccountStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ProfileStatus.Companion::class)
enum class ProfileStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to AccountStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<ProfileStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ProfileStatus> get() = AccountStatusSerializer.INSTANCE as KSerializer<ProfileStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ProfileStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ProfileStatus = serializer.deserialize(decoder)
    }
}
