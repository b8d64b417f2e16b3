package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MatchRequestStatus reads one the app doesn't know as UNKNOWN. */
@Serializable(with = RequestStatus2.Companion::class)
enum class RequestStatus2(val value: String) : SerialNamed {
    PENDING("PENDING"),
    ACCEPTED("ACCEPTED"),
    DECLINED("DECLINED"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to MatchRequestStatus when it is made, so either class may be loaded first. */
    companion object : KSerializer<RequestStatus2> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<RequestStatus2> get() = MatchRequestStatus.INSTANCE as KSerializer<RequestStatus2>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: RequestStatus2) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): RequestStatus2 = serializer.deserialize(decoder)
    }
}
