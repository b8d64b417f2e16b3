package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; GalleryMediaKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GalleryItemKind2.Companion::class)
enum class GalleryItemKind2(val value: String) : SerialNamed {
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<GalleryItemKind2> by (GalleryMediaKindSerializer.INSTANCE as KSerializer<GalleryItemKind2>)
}

/** The same gallery media kind, under its serializer's name. */
typealias GalleryMediaKind = GalleryItemKind2
