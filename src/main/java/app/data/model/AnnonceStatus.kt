package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The ID document's review, with its label; IdDocumentStateSerializer reads a value the app
 * doesn't know as UNKNOWN. The first commit names MISSING, and the request sheet's blockers the
 * pending and refused states ("En attente de validation", "refusée"); approved is "validée".
 */
@Serializable(with = AnnonceStatus.Companion::class)
enum class AnnonceStatus(val value: String, val label: String) : SerialNamed {
    MISSING("MISSING", "Manquante"),
    PENDING("PENDING", "En attente de validation"),
    APPROVED("APPROVED", "Validée"),
    REJECTED("REJECTED", "Refusée"),
    UNKNOWN("UNKNOWN", "Inconnu");

    override fun serialName(): String = value

    /** Hands each call to IdDocumentStateSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<AnnonceStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<AnnonceStatus> get() = IdDocumentStateSerializer.INSTANCE as KSerializer<AnnonceStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: AnnonceStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): AnnonceStatus = serializer.deserialize(decoder)
    }
}
