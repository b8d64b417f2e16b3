/*
 * Converts SoughtCriterion to and from a structure of two strings, label at index 0 and value at
 * index 1, both optional with an empty-string default. serialize leaves out a field whose text is
 * empty unless the format asks for defaults. deserialize fills any missing field with an empty
 * string before calling the constructor.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object SoughtCriterionSerializer : GeneratedSerializer<SoughtCriterion> {
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
        )
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.SoughtCriterion") {
        element("label", String.serializer().descriptor, isOptional = true)
        element("value", String.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: SoughtCriterion) {
        val output = encoder.beginStructure(descriptor)
        // Default values are skipped unless the format asks for them
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.label != "") {
            output.encodeStringElement(descriptor, 0, value.label)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.value != "") {
            output.encodeStringElement(descriptor, 1, value.value)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SoughtCriterion {
        val input = decoder.beginStructure(descriptor)
        var label = ""
        var criterionValue = ""
        loop@ while (true) {
            // An unexpected index here raises UnknownFieldException carrying that index, where the
            // other serializers in this package throw a SerializationException with a message.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> label = input.decodeStringElement(descriptor, 0)
                1 -> criterionValue = input.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        // This line is reached only after DECODE_DONE, so the structure is closed before the
        // object is built from the collected strings.
        input.endStructure(descriptor)
        return SoughtCriterion(label, criterionValue)
    }
}
