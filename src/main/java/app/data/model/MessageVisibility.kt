package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MessageVisibilitySerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MessageVisibility.Companion::class)
enum class MessageVisibility(val wire: String) : SerialNamed {
    STANDARD("STANDARD"),
    EPHEMERAL_24H("EPHEMERAL_24H"),
    VIEW_ONCE("VIEW_ONCE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = wire

    /** Hands each call to MessageVisibilitySerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<MessageVisibility> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<MessageVisibility> get() = MessageVisibilitySerializer.INSTANCE as KSerializer<MessageVisibility>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: MessageVisibility) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): MessageVisibility = serializer.deserialize(decoder)
    }
}
