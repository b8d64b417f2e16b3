package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; GalleryMediaKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GalleryItemKind2.Companion::class)
enum class GalleryItemKind2(val value: String) : SerialNamed {
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to GalleryMediaKindSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<GalleryItemKind2> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<GalleryItemKind2> get() = GalleryMediaKindSerializer.INSTANCE as KSerializer<GalleryItemKind2>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: GalleryItemKind2) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): GalleryItemKind2 = serializer.deserialize(decoder)
    }
}

/** The same gallery media kind, under its serializer's name. */
typealias GalleryMediaKind = GalleryItemKind2
