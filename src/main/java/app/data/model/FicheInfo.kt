package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Its wire values, with the fiche screen's label; MatrimonialProfileStatus reads one the app
 * doesn't know as UNKNOWN. The first commit names FULFILLED; the others are the states its fiche
 * actions lead to (submit, pause, resume, unpublish), their wire values a guess.
 */
@Serializable(with = FicheInfo.Companion::class)
enum class FicheInfo(val value: String, val label: String) : SerialNamed {
    DRAFT("DRAFT", "Brouillon"),
    PUBLISHED("PUBLISHED", "Publiée"),
    PAUSED("PAUSED", "En pause"),
    FULFILLED("FULFILLED", "Satisfaite"),
    UNKNOWN("UNKNOWN", "Inconnu");

    override fun serialName(): String = value

    /** Hands each call to MatrimonialProfileStatus when it is made, so either class may be loaded first. */
    companion object : KSerializer<FicheInfo> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<FicheInfo> get() = MatrimonialProfileStatus.INSTANCE as KSerializer<FicheInfo>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: FicheInfo) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): FicheInfo = serializer.deserialize(decoder)
    }
}
