package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; CatalogItemKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CatalogItemKind.Companion::class)
enum class CatalogItemKind(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to CatalogItemKindSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<CatalogItemKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<CatalogItemKind> get() = CatalogItemKindSerializer.INSTANCE as KSerializer<CatalogItemKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: CatalogItemKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): CatalogItemKind = serializer.deserialize(decoder)
    }
}
