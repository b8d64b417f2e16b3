package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; NotificationStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = NotificationStatus.Companion::class)
enum class NotificationStatus(val value: String) : SerialNamed {
    ENABLED("ENABLED"),
    NOT_CONFIGURED("NOT_CONFIGURED"),
    UNAVAILABLE("UNAVAILABLE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to NotificationStatus2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<NotificationStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<NotificationStatus> get() = NotificationStatus2.INSTANCE as KSerializer<NotificationStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: NotificationStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): NotificationStatus = serializer.deserialize(decoder)
    }
}
