/*
 * Reads and writes WelcomeGiftPricingDto as a structure of two optional fields: enabled (Boolean,
 * index 0) and credits (Double, index 1). Writing opens the structure, checks each field against
 * its default of false or 0.0, and then closes it. Reading loops over decodeElementIndex and
 * builds the object from the values it collects.
 */
package app.data.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object WelcomeGiftPricingDtoSerializer : GeneratedSerializer<WelcomeGiftPricingDto> {
    /**
     * Element types are listed by index to match the descriptor below.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer(),
            Double.serializer(),
        )
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.WelcomeGiftPricingDto") {
        element("enabled", Boolean.serializer().descriptor, isOptional = true)
        element("credits", Double.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: WelcomeGiftPricingDto) {
        val output = encoder.beginStructure(descriptor)
        // Default values are skipped unless the format asks for them
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
            output.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.credits.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 1, value.credits)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WelcomeGiftPricingDto {
        val input = decoder.beginStructure(descriptor)
        var enabled = false
        var credits = 0.0
        // Absent indices leave the locals at their defaults, and a field that arrives twice keeps
        // the later value. Any index beyond 1 raises SerializationException.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> enabled = input.decodeBooleanElement(descriptor, 0)
                1 -> credits = input.decodeDoubleElement(descriptor, 1)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        return WelcomeGiftPricingDto(enabled, credits)
    }
}
