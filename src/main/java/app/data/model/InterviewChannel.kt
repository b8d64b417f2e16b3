package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; InterviewChannelSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = InterviewChannel.Companion::class)
enum class InterviewChannel(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to InterviewChannelSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<InterviewChannel> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<InterviewChannel> get() = InterviewChannelSerializer.INSTANCE as KSerializer<InterviewChannel>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: InterviewChannel) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): InterviewChannel = serializer.deserialize(decoder)
    }
}
