package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; GalleryKind reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GalleryItemKind.Companion::class)
enum class GalleryItemKind(val value: String) : SerialNamed {
    PHOTO("PHOTO"),
    IMAGE("IMAGE"),
    VIDEO("VIDEO"),
    DOCUMENT("DOCUMENT"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<GalleryItemKind> by (GalleryKind.INSTANCE as KSerializer<GalleryItemKind>)
}
