/*
 * Converts MessagingInsightsAccessDto to and from a two-field structure, lastSeen and
 * readReceipts, each handled by InsightAccessDtoSerializer. Decoding fills a missing field with a
 * fresh InsightAccessDto(). Encoding skips a field equal to that value unless the format asks for
 * defaults, so both directions agree on what absence means.
 */
package app.convex

@Suppress("unused")
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object MessagingInsightsAccessDtoSerializer : kotlinx.serialization.internal.GeneratedSerializer<MessagingInsightsAccessDto> {
    /**
     * Both elements are optional, so input may lack either key; their order fixes the indices 0
     * and 1 used below.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.descriptors.buildClassSerialDescriptor("org.ixnoro.app.data.repository.MessagingInsightsAccessDto") {
            element("lastSeen", InsightAccessDtoSerializer.descriptor, isOptional = true)
            element("readReceipts", InsightAccessDtoSerializer.descriptor, isOptional = true)
        }
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(
            InsightAccessDtoSerializer,
            InsightAccessDtoSerializer
        )
    }
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MessagingInsightsAccessDto {
        val dec = decoder.beginStructure(descriptor)
        // Fields start null so a missing key can be told apart and replaced by the default at the
        // end.
        var field0: InsightAccessDto? = null
        var field1: InsightAccessDto? = null
        var loop = true
        while (loop) {
            // Indices may arrive in any order until DECODE_DONE; any index outside 0..1 throws
            // UnknownFieldException.
            when (val index = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> loop = false
                0 -> field0 = dec.decodeSerializableElement(descriptor, 0, InsightAccessDtoSerializer, field0)
                1 -> field1 = dec.decodeSerializableElement(descriptor, 1, InsightAccessDtoSerializer, field1)
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // A missing field becomes InsightAccessDto(); for example, input with only readReceipts
        // yields lastSeen = InsightAccessDto().
        return MessagingInsightsAccessDto(
            field0 ?: InsightAccessDto(),
            field1 ?: InsightAccessDto(),
        )
    }
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MessagingInsightsAccessDto) {
        val enc = encoder.beginStructure(descriptor)
        // A value equal to InsightAccessDto() is omitted unless the encoder writes defaults, and
        // it decodes back to the same default.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.lastSeen != InsightAccessDto()) {
            enc.encodeSerializableElement(descriptor, 0, InsightAccessDtoSerializer, value.lastSeen)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.readReceipts != InsightAccessDto()) {
            enc.encodeSerializableElement(descriptor, 1, InsightAccessDtoSerializer, value.readReceipts)
        }
        enc.endStructure(descriptor)
    }
}
