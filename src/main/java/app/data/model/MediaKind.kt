package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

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

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<MediaKind> by (MessageKind.INSTANCE as KSerializer<MediaKind>)
}
