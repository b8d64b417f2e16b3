/*
 * Converts EntitlementDto to and from kotlinx.serialization formats by hand, against a descriptor
 * of twelve optional elements. The descriptor fixes each element's name and index, and
 * childSerializers lists one serializer per index in that order. The index branches in deserialize
 * and serialize follow the same order, so all four must change together. Decoding takes elements
 * in whatever order the format yields them and fills absent ones with defaults. Encoding writes an
 * element only when it differs from that same default or the format asks for defaults, so an
 * omitted element decodes back to the value that caused it to be omitted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object EntitlementDtoSerializer : GeneratedSerializer<EntitlementDto> {
    /**
     * Element indexes 0 to 11 follow the order of the addElement calls below. The count 12 passed
     * here must equal the number of calls, and reordering them shifts every index used in
     * deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.EntitlementDto", this, 12).apply {
        addElement("limits", isOptional = true)
        addElement("consumed", isOptional = true)
        addElement("activeMatchesCount", isOptional = true)
        addElement("bonusCredits", isOptional = true)
        addElement("bonusExpiresAt", isOptional = true)
        addElement("bonusDetail", isOptional = true)
        addElement("canOpenNewDiscussion", isOptional = true)
        addElement("periodKey", isOptional = true)
        addElement("frequency", isOptional = true)
        addElement("periodLabel", isOptional = true)
        addElement("planId", isOptional = true)
        addElement("subscriptionEndsAt", isOptional = true)
    }

    /**
     * Entry i is the serializer for descriptor element i. The entries wrapped in nullable match
     * the elements read with decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(EntitlementLimitsDtoSerializer, DoubleSerializer, DoubleSerializer, DoubleSerializer, DoubleSerializer.nullable, BonusDetailDtoSerializer.nullable, BooleanSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, DoubleSerializer.nullable)

    /**
     * Starts each field at its default, then loops on decodeElementIndex until DECODE_DONE and
     * stores each element under its index; any other index throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): EntitlementDto {
        val descriptor: SerialDescriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // limits starts as null rather than at its default, so the constructor call can substitute
        // EntitlementLimitsDto() when the element never arrived.
        var limits: EntitlementLimitsDto? = null
        var consumed: Double = 0.0
        var activeMatchesCount: Double = 0.0
        var bonusCredits: Double = 0.0
        var bonusExpiresAt: Double? = null
        var bonusDetail: BonusDetailDto? = null
        var canOpenNewDiscussion: Boolean = false
        var periodKey: String? = null
        var frequency: String? = null
        var periodLabel: String? = null
        var planId: String? = null
        var subscriptionEndsAt: Double? = null
        // Each decoded element ORs in bit 1 shl index, e.g. bonusExpiresAt at index 4 sets 0x10
        // and index 11 sets 0x800.
        var flags = 0
        var shouldDecode = true
        while (shouldDecode) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> { limits = composite.decodeSerializableElement(descriptor, 0, EntitlementLimitsDtoSerializer, limits); flags = flags or 0x1 }
                1 -> { consumed = composite.decodeDoubleElement(descriptor, 1); flags = flags or 0x2 }
                2 -> { activeMatchesCount = composite.decodeDoubleElement(descriptor, 2); flags = flags or 0x4 }
                3 -> { bonusCredits = composite.decodeDoubleElement(descriptor, 3); flags = flags or 0x8 }
                // A nullable element accepts an explicit null in the input as well as absence;
                // both leave bonusExpiresAt null.
                4 -> { bonusExpiresAt = composite.decodeNullableSerializableElement(descriptor, 4, DoubleSerializer, bonusExpiresAt); flags = flags or 0x10 }
                5 -> { bonusDetail = composite.decodeNullableSerializableElement(descriptor, 5, BonusDetailDtoSerializer, bonusDetail); flags = flags or 0x20 }
                6 -> { canOpenNewDiscussion = composite.decodeBooleanElement(descriptor, 6); flags = flags or 0x40 }
                // decodeStringElement yields a non-null string, so periodKey is null after the
                // loop only if the element was absent; the constructor call then uses the empty
                // string.
                7 -> { periodKey = composite.decodeStringElement(descriptor, 7); flags = flags or 0x80 }
                8 -> { frequency = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, frequency); flags = flags or 0x100 }
                9 -> { periodLabel = composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer, periodLabel); flags = flags or 0x200 }
                10 -> { planId = composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer, planId); flags = flags or 0x400 }
                11 -> { subscriptionEndsAt = composite.decodeNullableSerializableElement(descriptor, 11, DoubleSerializer, subscriptionEndsAt); flags = flags or 0x800 }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop so the format can finish the object before the value
        // is built.
        composite.endStructure(descriptor)
        // Absent elements take the model's defaults.
        return EntitlementDto(limits = limits ?: EntitlementLimitsDto(), consumed = consumed, activeMatchesCount = activeMatchesCount, bonusCredits = bonusCredits, bonusExpiresAt = bonusExpiresAt, bonusDetail = bonusDetail, canOpenNewDiscussion = canOpenNewDiscussion, periodKey = periodKey ?: "", frequency = frequency, periodLabel = periodLabel, planId = planId, subscriptionEndsAt = subscriptionEndsAt)
    }

    /**
     * Writes an element when shouldEncodeElementDefault is true for it or its value differs from
     * the default deserialize supplies. E.g. with defaults off, consumed 0.0 and bonusCredits 3.0
     * write only bonusCredits, and decoding restores consumed as 0.0.
     */
    override fun serialize(encoder: Encoder, value: EntitlementDto) {
        val descriptor: SerialDescriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // limits is compared by equals with a newly built EntitlementLimitsDto(), the same value
        // deserialize substitutes when the element is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.limits != EntitlementLimitsDto()) {
            composite.encodeSerializableElement(descriptor, 0, EntitlementLimitsDtoSerializer, value.limits)
        }
        // Double.compareTo orders -0.0 below 0.0 and treats NaN as unequal to it, so -0.0 and NaN
        // are written while 0.0 is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.consumed.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.consumed)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.activeMatchesCount.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 2, value.activeMatchesCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.bonusCredits.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 3, value.bonusCredits)
        }
        // A null nullable element is skipped unless defaults are requested, in which case the null
        // itself is encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.bonusExpiresAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, DoubleSerializer, value.bonusExpiresAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.bonusDetail != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, BonusDetailDtoSerializer, value.bonusDetail)
        }
        // Only true is written by default; false is omitted and decodes back as false.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.canOpenNewDiscussion) {
            composite.encodeBooleanElement(descriptor, 6, value.canOpenNewDiscussion)
        }
        // An empty periodKey is omitted, and on input it decodes back to the empty string.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.periodKey != "") {
            composite.encodeStringElement(descriptor, 7, value.periodKey)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.frequency != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.frequency)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.periodLabel != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.periodLabel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.planId != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.planId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.subscriptionEndsAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 11, DoubleSerializer, value.subscriptionEndsAt)
        }
        // Closes the structure begun at the top, after all twelve elements have been considered in
        // index order.
        composite.endStructure(descriptor)
    }
}
