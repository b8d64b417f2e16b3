package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; DisclosureGrantStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GrantStatus.Companion::class)
enum class GrantStatus(val value: String) : SerialNamed {
    ACTIVE("ACTIVE"),
    GRANTED("GRANTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to DisclosureGrantStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<GrantStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<GrantStatus> get() = DisclosureGrantStatusSerializer.INSTANCE as KSerializer<GrantStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: GrantStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): GrantStatus = serializer.deserialize(decoder)
    }
}
