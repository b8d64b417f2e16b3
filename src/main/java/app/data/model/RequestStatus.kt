package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; DisclosureRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = RequestStatus.Companion::class)
enum class RequestStatus(val value: String) : SerialNamed {
    PENDING("PENDING"),
    REJECTED("REJECTED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to DisclosureRequestStatus when it is made, so either class may be loaded first. */
    companion object : KSerializer<RequestStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<RequestStatus> get() = DisclosureRequestStatus.INSTANCE as KSerializer<RequestStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: RequestStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): RequestStatus = serializer.deserialize(decoder)
    }
}
