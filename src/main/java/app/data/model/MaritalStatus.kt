package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MarriageTimeline reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MaritalStatus.Companion::class)
enum class MaritalStatus(val code: String) : SerialNamed {
    LT_6M("LT_6M"),
    M6_12("M6_12"),
    Y1_2("Y1_2"),
    GT_2Y("GT_2Y"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to MarriageTimeline when it is made, so either class may be loaded first. */
    companion object : KSerializer<MaritalStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<MaritalStatus> get() = MarriageTimeline.INSTANCE as KSerializer<MaritalStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: MaritalStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): MaritalStatus = serializer.deserialize(decoder)
    }
}
