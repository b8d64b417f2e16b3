package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; ModerationAppealStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ModerationAppealStatus.Companion::class)
enum class ModerationAppealStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to ModerationAppealStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<ModerationAppealStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ModerationAppealStatus> get() = ModerationAppealStatusSerializer.INSTANCE as KSerializer<ModerationAppealStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ModerationAppealStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ModerationAppealStatus = serializer.deserialize(decoder)
    }
}

/** My appeal of a moderation decision on a message, as the conversation's rows read it. */
typealias ModerationTarget = ModerationAppealState
