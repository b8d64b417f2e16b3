package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MessageKind reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MediaKind.Companion::class)
enum class MediaKind(val wire: String) : SerialNamed {
    TEXT("TEXT"),
    IMAGE("IMAGE"),
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    VOICE("VOICE"),
    DOCUMENT("DOCUMENT"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = wire

    /** Hands each call to MessageKind when it is made, so either class may be loaded first. */
    companion object : KSerializer<MediaKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<MediaKind> get() = MessageKind.INSTANCE as KSerializer<MediaKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: MediaKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): MediaKind = serializer.deserialize(decoder)
    }
}
