package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; VerificationRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = VerificationStatus.Companion::class)
enum class VerificationStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to VerificationRequestStatus when it is made, so either class may be loaded first. */
    companion object : KSerializer<VerificationStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<VerificationStatus> get() = VerificationRequestStatus.INSTANCE as KSerializer<VerificationStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: VerificationStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): VerificationStatus = serializer.deserialize(decoder)
    }
}
