package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; ModerationNoticeReason reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ModerationReason.Companion::class)
enum class ModerationReason(val value: String) : SerialNamed {
    WARNING("WARNING"),
    APPEAL_ACCEPTED("APPEAL_ACCEPTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to ModerationNoticeReason when it is made, so either class may be loaded first. */
    companion object : KSerializer<ModerationReason> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ModerationReason> get() = ModerationNoticeReason.INSTANCE as KSerializer<ModerationReason>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ModerationReason) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ModerationReason = serializer.deserialize(decoder)
    }
}
