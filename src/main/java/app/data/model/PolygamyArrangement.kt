package app.data.model

import app.time.SerialNamed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Its wire values; PolygamyArrangement2 reads one the app doesn't know as UNKNOWN. */
@Serializable(with = PolygamyArrangement.Companion::class)
enum class PolygamyArrangement(val code: String) : SerialNamed {
    WITH_CO_WIVES("WITH_CO_WIVES"),
    SEPARATE_HOME("SEPARATE_HOME"),
    UNKNOWN("UNKNOWN");

    override fun serialName(): String = code

    /** Hands each call to PolygamyArrangement2 when it is made, so either class may be loaded first. */
    companion object : KSerializer<PolygamyArrangement> {
        @Suppress("UNCHECKED_CAST")
        private val serializer: KSerializer<PolygamyArrangement> get() = PolygamyArrangement2.INSTANCE as KSerializer<PolygamyArrangement>
        override val descriptor: SerialDescriptor get() = serializer.descriptor
        override fun serialize(encoder: Encoder, value: PolygamyArrangement) = serializer.serialize(encoder, value)
        override fun deserialize(decoder: Decoder): PolygamyArrangement = serializer.deserialize(decoder)
    }
}
