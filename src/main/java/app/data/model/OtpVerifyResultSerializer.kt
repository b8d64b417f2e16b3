/*
 * Reads and writes a one-field structure holding a verified flag, in the shape of a generated
 * kotlinx serializer. The descriptor and the decode and encode paths all use index 0 for that
 * flag.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Serializer for [OtpVerifyResult]. */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object OtpVerifyResultSerializer : GeneratedSerializer<OtpVerifyResult> {
    /**
     * The field is optional, so an empty object decodes to verified=false.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.OtpVerifyResult") { element("verified", childSerializers()[0].descriptor, isOptional = true) }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): OtpVerifyResult {
        val d = decoder.beginStructure(descriptor)
        var verified = false
        var idx: Int
        // Reads elements until DECODE_DONE, so a repeated key leaves its last value. Any index
        // other than 0 throws SerializationException.
        while (d.decodeElementIndex(descriptor).also { idx = it } != CompositeDecoder.DECODE_DONE) {
            when (idx) {
                0 -> { verified = d.decodeBooleanElement(descriptor, 0); Unit }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        d.endStructure(descriptor)
        return OtpVerifyResult(verified)
    }

    override fun serialize(encoder: Encoder, value: OtpVerifyResult) {
        val e = encoder.beginStructure(descriptor)
        // false is the default and is left out unless the format encodes defaults; decoding that
        // output still gives false, so either value round-trips.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.verified) {
            e.encodeBooleanElement(descriptor, 0, value.verified)
        }
        e.endStructure(descriptor)
    }
}
