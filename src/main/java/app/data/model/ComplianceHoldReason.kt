package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; ComplianceHoldReasonSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = ComplianceHoldReason.Companion::class)
enum class ComplianceHoldReason(val value: String) : SerialNamed {
    PHOTO("PHOTO"),
    IDENTITY_DOCUMENT("IDENTITY_DOCUMENT"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to ComplianceHoldReasonSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<ComplianceHoldReason> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<ComplianceHoldReason> get() = ComplianceHoldReasonSerializer.INSTANCE as KSerializer<ComplianceHoldReason>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: ComplianceHoldReason) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): ComplianceHoldReason = serializer.deserialize(decoder)
    }
}
