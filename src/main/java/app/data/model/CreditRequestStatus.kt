package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; CreditRequestStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = CreditRequestStatus.Companion::class)
enum class CreditRequestStatus(val value: String) : SerialNamed {
    PENDING("PENDING"),
    ACCEPTED("ACCEPTED"),
    DECLINED("DECLINED"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to CreditRequestStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<CreditRequestStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<CreditRequestStatus> get() = CreditRequestStatusSerializer.INSTANCE as KSerializer<CreditRequestStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: CreditRequestStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): CreditRequestStatus = serializer.deserialize(decoder)
    }
}
