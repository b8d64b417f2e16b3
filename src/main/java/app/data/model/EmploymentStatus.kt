package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; EmploymentStatus2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = EmploymentStatus.Companion::class)
enum class EmploymentStatus(val code: String) : SerialNamed {
    EMPLOYED("EMPLOYED"),
    UNEMPLOYED("UNEMPLOYED"),
    STABLE("STABLE"),
    UNSTABLE("UNSTABLE"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to EmploymentStatus2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<EmploymentStatus> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<EmploymentStatus> get() = EmploymentStatus2.INSTANCE as KSerializer<EmploymentStatus>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: EmploymentStatus) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): EmploymentStatus = serializer.deserialize(decoder)
    }
}
