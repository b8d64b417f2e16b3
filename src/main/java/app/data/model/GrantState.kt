package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; ShareEventAction reads one the app doesn't know as UNKNOWN. */
@Serializable(with = GrantState.Companion::class)
enum class GrantState(val value: String) : SerialNamed {
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to ShareEventAction when it is made, so either class may be loaded first. */
    companion object : KSerializer<GrantState> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<GrantState> get() = ShareEventAction.INSTANCE as KSerializer<GrantState>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: GrantState) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): GrantState = serializer.deserialize(decoder)
    }
}
