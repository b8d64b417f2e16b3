/*
 * Converts MessagingInsightsPricingDto to and from a structure of two optional nested objects,
 * lastSeen and readReceipts, both handled by MessagingInsightPricingDtoSerializer. Decoding
 * delegates each nested element to that serializer, records a presence bit and returns the values
 * by name. Encoding leaves an element out when it equals a freshly built
 * MessagingInsightPricing(), unless the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MessagingInsightsPricingDtoSerializer : GeneratedSerializer<MessagingInsightsPricingDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MessagingInsightsPricingDto", this, 2).apply {
            addElement("lastSeen", true)
            addElement("readReceipts", true)
        }

    /**
     * Both entries are the same serializer because both elements share the nested type.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        MessagingInsightPricingDtoSerializer,
        MessagingInsightPricingDtoSerializer,
    )

    override fun deserialize(decoder: Decoder): MessagingInsightsPricingDto {
        val composite = decoder.beginStructure(descriptor)
        // One bit per element that was present in the input.
        var bits = 0
        // A missing element stays null and its bit stays clear, so input with only readReceipts
        // gives seen = 0x02 and lastSeen = null.
        var lastSeen: MessagingInsightPricing? = null
        var readReceipts: MessagingInsightPricing? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // Passing lastSeen as the previous value gives the decoder whatever was already
                // read for this index.
                0 -> { lastSeen = composite.decodeSerializableElement(descriptor, 0, MessagingInsightPricingDtoSerializer, lastSeen); bits = bits or 0x01 }
                1 -> { readReceipts = composite.decodeSerializableElement(descriptor, 1, MessagingInsightPricingDtoSerializer, readReceipts); bits = bits or 0x02 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return MessagingInsightsPricingDto(seen = bits, lastSeen = lastSeen, readReceipts = readReceipts)
    }

    override fun serialize(encoder: Encoder, value: MessagingInsightsPricingDto) {
        val composite = encoder.beginStructure(descriptor)
        // The default check builds a new MessagingInsightPricing() on every call and relies on !=
        // between it and the stored value.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.lastSeen != MessagingInsightPricing()) {
            composite.encodeSerializableElement(descriptor, 0, MessagingInsightPricingDtoSerializer, value.lastSeen)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.readReceipts != MessagingInsightPricing()) {
            composite.encodeSerializableElement(descriptor, 1, MessagingInsightPricingDtoSerializer, value.readReceipts)
        }
        composite.endStructure(descriptor)
    }
}
