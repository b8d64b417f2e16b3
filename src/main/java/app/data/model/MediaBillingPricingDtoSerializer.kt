/*
 * Hand-written serializer that turns a MediaBillingPricingDto into three optional elements and
 * back again. The descriptor is built from childSerializers, so element i, child serializer i and
 * the index used in serialize and deserialize must stay aligned. serialize writes an element only
 * when the format asks for defaults or when the value differs from false or 0.0. deserialize reads
 * elements in whatever order the decoder yields them, records which ones arrived in a bitmask, and
 * hands that mask to the DTO constructor with the decoded values.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object MediaBillingPricingDtoSerializer : GeneratedSerializer<MediaBillingPricingDto> {

    /**
     * Each element takes its descriptor from the child serializer at the same position and is
     * optional, so an empty object is accepted.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.MediaBillingPricingDto") {
        element("enabled", childSerializers()[0].descriptor, isOptional = true)
        element("mediasPerBlock", childSerializers()[1].descriptor, isOptional = true)
        element("creditsPerBlock", childSerializers()[2].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: MediaBillingPricingDto) {
        val compositeEncoder = encoder.beginStructure(descriptor = descriptor)
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 0
            ) || value.enabled
        ) {
            compositeEncoder.encodeBooleanElement(
                descriptor = descriptor,
                index = 0,
                value = value.enabled
            )
        }
        // compareTo is used rather than ==, so -0.0.compareTo(0.0) gives -1 and a negative zero is
        // still written; NaN also compares unequal and is written too.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 1
            ) || value.mediasPerBlock.compareTo(0.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 1,
                value = value.mediasPerBlock
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 2
            ) || value.creditsPerBlock.compareTo(0.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 2,
                value = value.creditsPerBlock
            )
        }
        compositeEncoder.endStructure(descriptor = descriptor)
    }

    /**
     * This order must match the descriptor's element indices 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer(), Double.serializer(), Double.serializer())
    }

    override fun deserialize(decoder: Decoder): MediaBillingPricingDto {
        // Locals start at the same values the encoder omits, so a missing key leaves false or 0.0
        // here.
        var enabled: Boolean = false
        var mediasPerBlock: Double = 0.0
        var creditsPerBlock: Double = 0.0
        // Bit i is set once element i has been read
        var seen1 = 0
        val compositeDecoder = decoder.beginStructure(descriptor = descriptor)
        var loop = true
        while (loop) {
            // -1 ends the loop; indices come in input order, not necessarily 0, 1, 2.
            when (val elementIndex = compositeDecoder.decodeElementIndex(
                descriptor = descriptor
            )) {
                -1 -> {
                    loop = false
                }

                0 -> {
                    enabled = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    // Example: input holding only creditsPerBlock sets only bit 4, so seen1 ends
                    // as 4; all three keys give 7.
                    seen1 = seen1 or 1
                }

                1 -> {
                    mediasPerBlock = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 1
                    )
                    seen1 = seen1 or 2
                }

                2 -> {
                    creditsPerBlock = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 2
                    )
                    seen1 = seen1 or 4
                }

                else -> {
                    // Any index outside 0..2 fails the whole decode.
                    throw SerializationException("An unknown field for index $elementIndex")
                }
            }
        }
        compositeDecoder.endStructure(descriptor = descriptor)
        // seen1 goes first so the constructor receives which fields were actually present along
        // with their values.
        return MediaBillingPricingDto(
            seen1,
            enabled,
            mediasPerBlock,
            creditsPerBlock
        )
    }
}
