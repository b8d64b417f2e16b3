package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; CallKind2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CallKind.Companion::class)
enum class CallKind(val value: String) : SerialNamed {
    AUDIO("AUDIO"),
    VIDEO("VIDEO"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to CallKind2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<CallKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<CallKind> get() = CallKind2.INSTANCE as KSerializer<CallKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: CallKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): CallKind = serializer.deserialize(decoder)
    }
}
