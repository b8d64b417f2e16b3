// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializes PlanDto as nine indexed elements. The index must agree across childSerializers, the
 * descriptor, the when branches and the serialize calls.
 */
object PlanDtoSerializer : GeneratedSerializer<PlanDto> {
    override fun childSerializers(): Array<KSerializer<*>> {
        // Element 8 takes PlanDto's own list serializer from PlanDto.childSerializers through
        // .value. The same lookup appears again in deserialize and serialize, and the !! throws if
        // that entry is null.
        val serializers = PlanDto.childSerializers
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            serializers[8]!!.value
        )
    }

    /**
     * _id is the only required element. code through featuresFr may be missing and then keep their
     * bits in seenFields clear.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.PlanDto", this, 9).apply {
        addElement("_id", false)
        addElement("code", true)
        addElement("nameFr", true)
        addElement("descriptionFr", true)
        addElement("priceXof", true)
        addElement("durationDays", true)
        addElement("maxNewMatchesPerMonth", true)
        addElement("maxActiveMatches", true)
        addElement("featuresFr", true)
    }

    override fun deserialize(decoder: Decoder): PlanDto {
        val descriptor: SerialDescriptor = PlanDtoSerializer.descriptor
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        
        // one bit per element read, so the constructor can fill in defaults for the rest
        var seenFields = 0
        var id: String? = null
        var code: String? = null
        var nameFr: String? = null
        var descriptionFr: String? = null
        // The four numeric locals start at 0.0, so a missing count and a read 0.0 differ only in
        // their seenFields bit.
        var priceXof = 0.0
        var durationDays = 0.0
        var maxNewMatchesPerMonth = 0.0
        var maxActiveMatches = 0.0
        var featuresFr: List<String>? = null

        var index: Int
        // The loop reads elements in decoder order until -1 comes back. A repeated key overwrites
        // the earlier value.
        while (true) {
            index = compositeInput.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    id = compositeInput.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    code = compositeInput.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    nameFr = compositeInput.decodeStringElement(descriptor, 2)
                    seenFields = seenFields or 4
                }
                3 -> {
                    descriptionFr = compositeInput.decodeStringElement(descriptor, 3)
                    seenFields = seenFields or 8
                }
                4 -> {
                    priceXof = compositeInput.decodeDoubleElement(descriptor, 4)
                    seenFields = seenFields or 0x10
                }
                5 -> {
                    durationDays = compositeInput.decodeDoubleElement(descriptor, 5)
                    seenFields = seenFields or 0x20
                }
                6 -> {
                    maxNewMatchesPerMonth = compositeInput.decodeDoubleElement(descriptor, 6)
                    seenFields = seenFields or 0x40
                }
                7 -> {
                    maxActiveMatches = compositeInput.decodeDoubleElement(descriptor, 7)
                    seenFields = seenFields or 0x80
                }
                8 -> {
                    // The current featuresFr is passed as the previous value. The cast to
                    // KSerializer<List<String>?> is unchecked, so the cast itself does not verify
                    // the element type.
                    featuresFr = compositeInput.decodeSerializableElement(descriptor, 8, PlanDto.childSerializers[8]!!.value as KSerializer<List<String>?>, featuresFr)
                    seenFields = seenFields or 0x100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        
        compositeInput.endStructure(descriptor)
        // Input with only _id, code and priceXof gives seenFields = 1 or 2 or 0x10 = 0x13, which
        // marks the other six elements as unread.
        return PlanDto(seenFields, id, code, nameFr, descriptionFr, priceXof, durationDays, maxNewMatchesPerMonth, maxActiveMatches, featuresFr)
    }

    override fun serialize(encoder: Encoder, value: PlanDto) {
        val descriptor: SerialDescriptor = PlanDtoSerializer.descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // _id has no default, so it is written every time.
        compositeOutput.encodeStringElement(descriptor, 0, value.id)
        // Each optional element is written when the format forces defaults, or when its value
        // differs from the default on the right. For example, a priceXof of 0.0 is left out and
        // 2500.0 is written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.code != "") {
            compositeOutput.encodeStringElement(descriptor, 1, value.code)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.nameFr != "") {
            compositeOutput.encodeStringElement(descriptor, 2, value.nameFr)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.descriptionFr != "") {
            compositeOutput.encodeStringElement(descriptor, 3, value.descriptionFr)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || !value.priceXof.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 4, value.priceXof)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || !value.durationDays.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 5, value.durationDays)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || !value.maxNewMatchesPerMonth.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 6, value.maxNewMatchesPerMonth)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || !value.maxActiveMatches.equals(0.0)) {
            compositeOutput.encodeDoubleElement(descriptor, 7, value.maxActiveMatches)
        }
        // featuresFr is compared structurally with emptyList, so any empty list is left out, while
        // listOf("a") is written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || value.featuresFr != emptyList<String>()) {
            compositeOutput.encodeSerializableElement(descriptor, 8, PlanDto.childSerializers[8]!!.value as KSerializer<List<String>?>, value.featuresFr)
        }
        // This closes the structure opened by beginStructure, after the last element write.
        compositeOutput.endStructure(descriptor)
    }
}
