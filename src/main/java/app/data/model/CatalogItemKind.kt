package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; CatalogItemKindSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CatalogItemKind.Companion::class)
enum class CatalogItemKind(val kind: String) : SerialNamed {
    MARITAL_STATUS("MARITAL_STATUS"),
    RESIDENCE_COUNTRY("RESIDENCE_COUNTRY"),
    ETHNICITY("ETHNICITY"),
    RELIGION("RELIGION"),
    RELIGIOUS_SCHOOL("RELIGIOUS_SCHOOL"),
    RELIGIOUS_KNOWLEDGE("RELIGIOUS_KNOWLEDGE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = kind

    /** Hands each call to CatalogItemKindSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<CatalogItemKind> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<CatalogItemKind> get() = CatalogItemKindSerializer.INSTANCE as KSerializer<CatalogItemKind>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: CatalogItemKind) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): CatalogItemKind = serializer.deserialize(decoder)
    }
}

/** The catalog kind, as the catalog repository takes it. */
typealias CatalogKind = CatalogItemKind

/** The catalog kind, as the search criteria name the list they fill. */
typealias PreferenceType = CatalogItemKind

/** The catalog kind, as the search filters load their options. */
typealias FilterField = CatalogItemKind

/** The catalog kind, as the fiche form binds its options. */
typealias OptionCategory = CatalogItemKind
