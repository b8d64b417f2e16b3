package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; MatchStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = MatchStatus.Companion::class)
enum class MatchStatus(val value: String) : SerialNamed {
    ACTIVE("ACTIVE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = value

    /** Hands each call to MatchStatus2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<MatchStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<MatchStatus> get() = MatchStatus2.INSTANCE as KSerializer<MatchStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: MatchStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): MatchStatus = serializer.deserialize(decoder)
    }
}
