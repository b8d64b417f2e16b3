/*
 * Converts ThreadMediaStatusDto to and from a structured encoding with five optional elements: two
 * booleans and three doubles. deserialize reads elements in whatever order the decoder reports
 * them and keeps a local for each. It records which elements arrived in a bit mask, then hands the
 * mask and the values to the constructor by position. serialize writes an element only when it
 * differs from its zero value or the format asks for defaults. Indices 0 to 4 tie together the
 * descriptor, childSerializers, the decode branches and the encode calls, so reordering one means
 * changing all four.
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

/** The DTO this serializer reads, under the name its callers use. */
typealias ThreadMediaStatusDto = ThreadMediaStatus

@OptIn(InternalSerializationApi::class)
object ThreadMediaStatusDtoSerializer : GeneratedSerializer<ThreadMediaStatusDto> {
    /**
     * Each element's descriptor is taken from childSerializers() at the same index, so the two
     * lists must stay aligned.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.ThreadMediaStatusDto") {
            element("enabled", childSerializers()[0].descriptor, isOptional = true)
            element("mediasPerBlock", childSerializers()[1].descriptor, isOptional = true)
            element("creditsPerBlock", childSerializers()[2].descriptor, isOptional = true)
            element("allowanceLeft", childSerializers()[3].descriptor, isOptional = true)
            element("nextMediaChargesBlock", childSerializers()[4].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        Double.serializer(),
        Double.serializer(),
        Double.serializer(),
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): ThreadMediaStatusDto {
        val composite = decoder.beginStructure(descriptor)
        // One bit per element that was present in the input.
        var bits = 0
        // These starting values reach the constructor for any element missing from the input, and
        // the mask is what tells them apart from an explicit false or 0.0.
        var enabled = false
        var mediasPerBlock = 0.0
        var creditsPerBlock = 0.0
        var allowanceLeft = 0.0
        var nextMediaChargesBlock = false
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // Bit values follow the index, with index n setting 1 shl n, so an input holding
                // only enabled and allowanceLeft yields 0x01 or 0x08 = 0x09.
                0 -> { enabled = composite.decodeBooleanElement(descriptor, 0); bits = bits or 0x01 }
                1 -> { mediasPerBlock = composite.decodeDoubleElement(descriptor, 1); bits = bits or 0x02 }
                2 -> { creditsPerBlock = composite.decodeDoubleElement(descriptor, 2); bits = bits or 0x04 }
                3 -> { allowanceLeft = composite.decodeDoubleElement(descriptor, 3); bits = bits or 0x08 }
                4 -> { nextMediaChargesBlock = composite.decodeBooleanElement(descriptor, 4); bits = bits or 0x10 }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Arguments are positional: the mask comes first, then the elements in index order.
        return ThreadMediaStatusDto(
            bits,
            enabled,
            mediasPerBlock,
            creditsPerBlock,
            allowanceLeft,
            nextMediaChargesBlock,
        )
    }

    override fun serialize(encoder: Encoder, value: ThreadMediaStatusDto) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
            composite.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        // compareTo rather than == decides the skip. -0.0 compared with 0.0 gives -1, so it is
        // written, and NaN compares as greater than 0.0, so it is written too; only positive zero
        // is left out.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.mediasPerBlock.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.mediasPerBlock)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.creditsPerBlock.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 2, value.creditsPerBlock)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.allowanceLeft.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 3, value.allowanceLeft)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.nextMediaChargesBlock) {
            composite.encodeBooleanElement(descriptor, 4, value.nextMediaChargesBlock)
        }
        composite.endStructure(descriptor)
    }
}
