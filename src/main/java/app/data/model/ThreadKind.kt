package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MessageThreadKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ThreadKind.Companion::class)
enum class ThreadKind(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to MessageThreadKindSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<ThreadKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ThreadKind> get() = MessageThreadKindSerializer.INSTANCE as KSerializer<ThreadKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ThreadKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ThreadKind = serializer.deserialize(decoder)
    }
}
