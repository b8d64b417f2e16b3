/*
 * Converts ProfileViewsUnlockPricingDto to and from a structure with an enabled flag at index 0
 * and a credits double at index 1. serialize writes a field only when it differs from its default
 * or the format asks for defaults. deserialize starts from false and 0.0 and overwrites them with
 * whatever indices the decoder reports until DECODE_DONE.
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
object ProfileViewsUnlockPricingDtoSerializer : GeneratedSerializer<ProfileViewsUnlockPricingDto> {
    /**
     * Entries are kept in the same order as the descriptor elements, Boolean first and then
     * Double.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer(),
            Double.serializer(),
        )
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.ProfileViewsUnlockPricingDto") {
        element("enabled", Boolean.serializer().descriptor, isOptional = true)
        element("credits", Double.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ProfileViewsUnlockPricingDto) {
        val output = encoder.beginStructure(descriptor)
        // Default values are skipped unless the format asks for them
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
            output.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        // Double.compareTo is used here, so -0.0 and NaN both differ from 0.0 and are written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.credits.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 1, value.credits)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ProfileViewsUnlockPricingDto {
        val input = decoder.beginStructure(descriptor)
        var enabled = false
        var credits = 0.0
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> enabled = input.decodeBooleanElement(descriptor, 0)
                1 -> credits = input.decodeDoubleElement(descriptor, 1)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure runs only after the loop sees DECODE_DONE. An unknown index throws before
        // this line, so no partial object is returned.
        input.endStructure(descriptor)
        return ProfileViewsUnlockPricingDto(enabled, credits)
    }
}
