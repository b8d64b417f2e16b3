/*
 * Converts MarkReadResultDto to and from a structured format with one optional double, marked,
 * whose default is 0.0. serialize skips marked when it equals 0.0 unless the encoder asks for
 * defaults. deserialize records in a one-bit mask whether marked was read and otherwise supplies
 * 0.0, which matches what serialize left out.
 */
package app.data.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MarkReadResultDtoSerializer : GeneratedSerializer<MarkReadResultDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.MarkReadResultDto") {
            element("marked", Double.serializer().descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Double.serializer(),
    )

    override fun serialize(encoder: Encoder, value: MarkReadResultDto) {
        val structuredOutput = encoder.beginStructure(descriptor)
        // A marked of 0.0 therefore usually produces an empty object, and decoding that object
        // gives 0.0 back.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 0) || value.marked.compareTo(0.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 0, value.marked)
        }
        structuredOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): MarkReadResultDto = decoder.decodeStructure(descriptor) {
        var marked: Double? = null
        // Bit 0 is set when marked is read; a repeated key overwrites marked and leaves the bit
        // set.
        val bitMask0 = intArrayOf(0)
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    marked = decodeDoubleElement(descriptor, 0)
                    bitMask0[0] = bitMask0[0] or 0b1
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // Mask 0b1 means marked was read, so the !! holds. Mask 0 takes the 0.0 default, e.g.
        // input {} yields marked 0.0.
        if (bitMask0[0] == 0b1) return@decodeStructure MarkReadResultDto(marked!!)
        else return@decodeStructure MarkReadResultDto(
            if ((bitMask0[0] and 0b1) == 0) 0.0 else marked!!,
        )
    }
}
