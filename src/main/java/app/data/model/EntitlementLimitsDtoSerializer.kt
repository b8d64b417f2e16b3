/*
 * Converts EntitlementLimitsDto to and from any kotlinx.serialization format by hand, with two
 * optional Double elements: maxNewMatchesPerMonth at index 0 and maxActiveMatches at index 1. The
 * descriptor, childSerializers, the decode branches and the encode calls all rely on these same
 * indices, so reordering one means reordering all of them. Decoding collects the values plus a bit
 * mask of which keys appeared. Encoding leaves out a value of exactly 0.0 unless the format asks
 * for defaults.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object EntitlementLimitsDtoSerializer : GeneratedSerializer<EntitlementLimitsDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.EntitlementLimitsDto") {
        element("maxNewMatchesPerMonth", childSerializers()[0].descriptor, isOptional = true)
        element("maxActiveMatches", childSerializers()[1].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Double.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): EntitlementLimitsDto {
        // Bit 1 marks maxNewMatchesPerMonth as seen and bit 2 marks maxActiveMatches; for input
        // holding only maxActiveMatches the mask ends as 2 and maxNewMatchesPerMonth stays 0.0.
        var bitMask0 = 0
        var maxNewMatchesPerMonth = 0.0
        var maxActiveMatches = 0.0
        val composite = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            val elemIndex = composite.decodeElementIndex(descriptor)
            when (elemIndex) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    maxNewMatchesPerMonth = composite.decodeDoubleElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    maxActiveMatches = composite.decodeDoubleElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                else -> throw SerializationException("An unknown field for index $elemIndex")
            }
        }
        composite.endStructure(descriptor)
        return EntitlementLimitsDto(bitMask0, maxNewMatchesPerMonth, maxActiveMatches)
    }

    override fun serialize(encoder: Encoder, value: EntitlementLimitsDto) {
        val composite = encoder.beginStructure(descriptor)
        // Double.compareTo treats -0.0 and NaN as different from 0.0, so only a positive zero is
        // skipped; for example 3.0 is written, while 0.0 is written only when defaults are
        // requested.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.maxNewMatchesPerMonth.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 0, value.maxNewMatchesPerMonth)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.maxActiveMatches.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.maxActiveMatches)
        }
        composite.endStructure(descriptor)
    }
}
