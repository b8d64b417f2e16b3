package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; WealthLevel reads one the app doesn't know as UNKNOWN. */
@Serializable(with = LivingStandard.Companion::class)
enum class LivingStandard(val code: String) : SerialNamed {
    MODEST("MODEST"),
    AVERAGE("AVERAGE"),
    COMFORTABLE("COMFORTABLE"),
    COMPLICATED("COMPLICATED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to WealthLevel when it is made, so either class may be loaded first. */
    companion object : KSerializer<LivingStandard> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<LivingStandard> get() = WealthLevel.INSTANCE as KSerializer<LivingStandard>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: LivingStandard) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): LivingStandard = serializer.deserialize(decoder)
    }
}
