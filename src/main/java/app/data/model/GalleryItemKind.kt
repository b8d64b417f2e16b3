package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; GalleryKind reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GalleryItemKind.Companion::class)
enum class GalleryItemKind(val value: String) : SerialNamed {
    PHOTO("PHOTO"),
    IMAGE("IMAGE"),
    VIDEO("VIDEO"),
    DOCUMENT("DOCUMENT"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to GalleryKind when it is made, so either class may be loaded first. */
    companion object : KSerializer<GalleryItemKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<GalleryItemKind> get() = GalleryKind.INSTANCE as KSerializer<GalleryItemKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: GalleryItemKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): GalleryItemKind = serializer.deserialize(decoder)
    }
}
