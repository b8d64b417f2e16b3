package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; PaymentProofStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = PaymentProofStatus.Companion::class)
enum class PaymentProofStatus(val value: String) : SerialNamed {
    SUBMITTED("SUBMITTED"),
    APPROVED("APPROVED"),
    REJECTED("REJECTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to PaymentProofStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<PaymentProofStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<PaymentProofStatus> get() = PaymentProofStatusSerializer.INSTANCE as KSerializer<PaymentProofStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: PaymentProofStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): PaymentProofStatus = serializer.deserialize(decoder)
    }
}
