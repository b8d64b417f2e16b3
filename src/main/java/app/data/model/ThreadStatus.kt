package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MessageThreadStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ThreadStatus.Companion::class)
enum class ThreadStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to MessageThreadStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<ThreadStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ThreadStatus> get() = MessageThreadStatusSerializer.INSTANCE as KSerializer<ThreadStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ThreadStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ThreadStatus = serializer.deserialize(decoder)
    }
}
