package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; CallStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CallStatus.Companion::class)
enum class CallStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to CallStatus2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<CallStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<CallStatus> get() = CallStatus2.INSTANCE as KSerializer<CallStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: CallStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): CallStatus = serializer.deserialize(decoder)
    }
}
