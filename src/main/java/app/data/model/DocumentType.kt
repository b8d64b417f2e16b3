package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; VaultFieldKey reads one the app doesn't know as UNKNOWN. */
@Serializable(with = DocumentType.Companion::class)
enum class DocumentType(val key: String) : SerialNamed {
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

    override fun serialName(): String = key

    /** The wire value, as the vault calls send it. */
    val value: String get() = key

    /** Hands each call to VaultFieldKey when it is made, so either class may be loaded first. */
    companion object : KSerializer<DocumentType> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<DocumentType> get() = VaultFieldKey.INSTANCE as KSerializer<DocumentType>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: DocumentType) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): DocumentType = serializer.deserialize(decoder)
    }
}

/** The same vault field key, as the upload and vault code name it. */
typealias PhotoType = DocumentType

/** The vault field key, as the sharing sheet names it. */
typealias FieldKey = DocumentType
