package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; NotificationChannel3 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = NotificationChannel2.Companion::class)
enum class NotificationChannel2(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to NotificationChannel3 when it is made, so either class may be loaded first. */
    companion object : KSerializer<NotificationChannel2> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<NotificationChannel2> get() = NotificationChannel3.INSTANCE as KSerializer<NotificationChannel2>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: NotificationChannel2) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): NotificationChannel2 = serializer.deserialize(decoder)
    }
}
