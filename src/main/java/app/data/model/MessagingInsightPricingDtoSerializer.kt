/*
 * Reads and writes a pricing record of two flags and a credit amount as a three-field structure,
 * in the shape of a generated kotlinx serializer. The descriptor names the fields in index order,
 * and childSerializers supplies their element serializers. Both deserialize and serialize walk the
 * same indices 0 to 2, so any change to one of the three must be made in all of them.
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

/** The DTO this serializer reads, under the name its callers use. */
typealias MessagingInsightPricingDto = MessagingInsightPricing

/** Serializer for [MessagingInsightPricingDto]. */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MessagingInsightPricingDtoSerializer : GeneratedSerializer<MessagingInsightPricingDto> {
    /**
     * All three elements are optional, so input missing any of them still decodes. Each element's
     * index comes from its position in childSerializers.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.MessagingInsightPricingDto") {
                element("enabled", childSerializers()[0].descriptor, isOptional = true)
                element("billed", childSerializers()[1].descriptor, isOptional = true)
                element("credits", childSerializers()[2].descriptor, isOptional = true)
            }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Boolean.serializer(), Boolean.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): MessagingInsightPricingDto {
        val d = decoder.beginStructure(descriptor)
        var enabled = false
        var billed = false
        var credits = 0.0
        var idx: Int
        // Loops until the decoder reports DECODE_DONE, so keys may come in any order. Absent keys
        // keep the defaults false, false and 0.0, and an index outside 0 to 2 throws.
        while (d.decodeElementIndex(descriptor).also { idx = it } != CompositeDecoder.DECODE_DONE) {
            when (idx) {
                0 -> { enabled = d.decodeBooleanElement(descriptor, 0); Unit }
                1 -> { billed = d.decodeBooleanElement(descriptor, 1); Unit }
                2 -> { credits = d.decodeDoubleElement(descriptor, 2); Unit }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        d.endStructure(descriptor)
        return MessagingInsightPricingDto(enabled, billed, credits)
    }

    override fun serialize(encoder: Encoder, value: MessagingInsightPricingDto) {
        val e = encoder.beginStructure(descriptor)
        // A value equal to its default is written only when the format asks for defaults, so with
        // default settings enabled=false is left out and true is written.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
            e.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.billed) {
            e.encodeBooleanElement(descriptor, 1, value.billed)
        }
        // For example, credits 2.5 is written, while 0.0 is dropped unless defaults are encoded;
        // it still round-trips, because a missing credits key decodes to 0.0.
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.credits.compareTo(0.0) != 0) {
            e.encodeDoubleElement(descriptor, 2, value.credits)
        }
        e.endStructure(descriptor)
    }
}
