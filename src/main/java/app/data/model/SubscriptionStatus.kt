package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; SubscriptionStatusSerializer reads one the app doesn't know as UNKNOWN. */
@Serializable(with = SubscriptionStatus.Companion::class)
enum class SubscriptionStatus(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to SubscriptionStatusSerializer when it is made, so either class may be loaded first. */
    companion object : KSerializer<SubscriptionStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<SubscriptionStatus> get() = SubscriptionStatusSerializer.INSTANCE as KSerializer<SubscriptionStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: SubscriptionStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): SubscriptionStatus = serializer.deserialize(decoder)
    }
}
