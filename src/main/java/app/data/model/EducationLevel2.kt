package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; EducationLevel3 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = EducationLevel2.Companion::class)
enum class EducationLevel2(val code: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to EducationLevel3 when it is made, so either class may be loaded first. */
    companion object : KSerializer<EducationLevel2> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<EducationLevel2> get() = EducationLevel3.INSTANCE as KSerializer<EducationLevel2>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: EducationLevel2) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): EducationLevel2 = serializer.deserialize(decoder)
    }
}

/** The same education level, as the fiche form and profile screens name it. */
typealias EducationLevel = EducationLevel2
