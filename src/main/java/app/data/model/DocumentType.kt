package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Its wire values; VaultFieldKey reads one the app doesn't know as UNKNOWN. */
@Serializable(with = DocumentType.Companion::class)
enum class DocumentType(val value: String) : SerialNamed {
    REAL_NAME("real_name"),
    PHONE("phone"),
    WHATSAPP("whatsapp"),
    PHOTO("photo"),
    PROFILE_PHOTO("profile_photo"),
    ID_DOCUMENT("id_document"),
    GALLERY_PHOTO("gallery_photo"),
    GALLERY_VIDEO("gallery_video"),
    OTHER("other"),
    UNKNOWN("unknown");

    override fun serialName(): String = value

    @Suppress("UNCHECKED_CAST")
    companion object : KSerializer<DocumentType> by (VaultFieldKey.INSTANCE as KSerializer<DocumentType>)
}

/** The same vault field key, as the upload and vault code name it. */
typealias PhotoType = DocumentType
