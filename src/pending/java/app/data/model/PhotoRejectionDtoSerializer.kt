/*
 * Converts PhotoRejectionDto to and from a structured format with two optional elements: a
 * nullable string note and a double decidedAt. serialize drops note when it is null and decidedAt
 * when it is 0.0, unless the encoder asks for defaults. deserialize marks which elements it read
 * and restores those defaults for the rest. An element index it does not know raises
 * UnknownFieldException.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PhotoRejectionDtoSerializer : GeneratedSerializer<PhotoRejectionDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.PhotoRejectionDto") {
            // Nullable, so an explicit null in input is accepted and decodes to the same null as
            // an absent key.
            element("note", String.serializer().nullable.descriptor, isOptional = true)
            element("decidedAt", Double.serializer().descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Double.serializer(),
    )

    override fun serialize(encoder: Encoder, value: PhotoRejectionDto) {
        val structuredOutput = encoder.beginStructure(descriptor)
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 0) || value.note != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 0,
                serializer = String.serializer(),
                value = value.note,
            )
        }
        // Example: a decidedAt of 0.0 is omitted and 12.5 is written.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 1) || value.decidedAt.compareTo(0.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 1, value.decidedAt)
        }
        structuredOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PhotoRejectionDto = decoder.decodeStructure(descriptor) {
        var note: String? = null
        var decidedAt: Double? = null
        // Bit 0 stands for note and bit 1 for decidedAt; a repeated key overwrites the value and
        // keeps the bit set.
        val bitMask0 = intArrayOf(0)
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    note = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = String.serializer(),
                        previousValue = note,
                    )
                    bitMask0[0] = bitMask0[0] or 0b1
                }
                1 -> {
                    decidedAt = decodeDoubleElement(descriptor, 1)
                    bitMask0[0] = bitMask0[0] or 0b10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // With both bits set, note passes through as read (possibly null) and decidedAt!! holds
        // because its bit was set along with the value. Otherwise, input with only decidedAt 5.0
        // gives mask 0b10, so note is null and decidedAt is 5.0; empty input gives null and 0.0.
        if (bitMask0[0] == 0b11) return@decodeStructure PhotoRejectionDto(note, decidedAt!!)
        else return@decodeStructure PhotoRejectionDto(
            if ((bitMask0[0] and 0b1) == 0) null else note,
            if ((bitMask0[0] and 0b10) == 0) 0.0 else decidedAt!!,
        )
    }
}
