/*
 * Reads and writes VaultSharePricingDto element by element with kotlinx.serialization, using five
 * optional elements whose indexes 0 to 4 must stay aligned across the descriptor,
 * childSerializers, deserialize and serialize. The two key lists take their serializers from
 * VaultSharePricingDto.lazySerializers at indexes 3 and 4, which all three methods read. Absent
 * keys decode to false, 0.0 or an empty list, and serialize skips values equal to those unless the
 * format requests defaults.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object VaultSharePricingDtoSerializer : GeneratedSerializer<VaultSharePricingDto> {
    /**
     * All five keys are optional, so input may contain any subset of them.
     */
    override val descriptor: SerialDescriptor =
        run {
            val elementsCount = 5
            PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.VaultSharePricingDto", this, elementsCount).apply {
        addElement("enabled", isOptional = true)
        addElement("phoneCredits", isOptional = true)
        addElement("otherCredits", isOptional = true)
        addElement("unlockedFieldKeys", isOptional = true)
        addElement("unlockedToShareFieldKeys", isOptional = true)
    }
        }

    /**
     * Element order is enabled, the two credit counts, and then the two key lists, whose
     * serializers come from lazySerializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer(),
            Double.serializer(),
            Double.serializer(),
            VaultSharePricingDto.lazySerializers[3].value,
            VaultSharePricingDto.lazySerializers[4].value,
        )
    }

    override fun deserialize(decoder: Decoder): VaultSharePricingDto {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Fetched once and indexed per element below; entries 3 and 4 are cast to serializers of
        // string lists.
        val serializers = VaultSharePricingDto.lazySerializers
        var finished = false
        var localEnabled = false
        var localEnabledSet = false
        var localPhoneCredits = 0.0
        var localPhoneCreditsSet = false
        var localOtherCredits = 0.0
        var localOtherCreditsSet = false
        // Lists start as null and carry a present flag; the flag, not the null, decides whether
        // the decoded list or an empty list is used.
        var localUnlockedFieldKeys: List<String>? = null
        var localUnlockedFieldKeysPresent = false
        var localUnlockedToShareFieldKeys: List<String>? = null
        var localUnlockedToShareFieldKeysPresent = false
        // Keys are handled in the order the input gives; -1 ends the loop, and any index above 4
        // throws UnknownFieldException.
        while (!finished) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> finished = true
                0 -> {
                    localEnabled = input.decodeBooleanElement(descriptor, 0)
                    localEnabledSet = true
                }
                1 -> {
                    localPhoneCredits = input.decodeDoubleElement(descriptor, 1)
                    localPhoneCreditsSet = true
                }
                2 -> {
                    localOtherCredits = input.decodeDoubleElement(descriptor, 2)
                    localOtherCreditsSet = true
                }
                3 -> {
                    // On a repeated key, the earlier list is passed in as the previous value and
                    // the decoded result replaces the local.
                    localUnlockedFieldKeys = input.decodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<List<String>>, localUnlockedFieldKeys)
                    localUnlockedFieldKeysPresent = true
                }
                4 -> {
                    localUnlockedToShareFieldKeys = input.decodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<List<String>>, localUnlockedToShareFieldKeys)
                    localUnlockedToShareFieldKeysPresent = true
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Absent keys fall back to false, 0.0 and empty lists, the same values serialize leaves
        // out, so a round trip restores them.
        return VaultSharePricingDto(
            enabled = if (localEnabledSet) {
                localEnabled
            } else {
                false
            },
            phoneCredits = if (localPhoneCreditsSet) {
                localPhoneCredits
            } else {
                0.0
            },
            otherCredits = if (localOtherCreditsSet) {
                localOtherCredits
            } else {
                0.0
            },
            unlockedFieldKeys = if (localUnlockedFieldKeysPresent) {
                localUnlockedFieldKeys!!
            } else {
                emptyList()
            },
            unlockedToShareFieldKeys = if (localUnlockedToShareFieldKeysPresent) {
                localUnlockedToShareFieldKeys!!
            } else {
                emptyList()
            },
        )
    }

    override fun serialize(encoder: Encoder, value: VaultSharePricingDto) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = VaultSharePricingDto.lazySerializers
        // enabled is written only when it is true or when defaults are forced. For example,
        // enabled true with phoneCredits 0.0 and otherCredits 2.0 writes only enabled and
        // otherCredits.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
            output.encodeBooleanElement(descriptor, 0, value.enabled!!)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.phoneCredits != 0.0) {
            output.encodeDoubleElement(descriptor, 1, value.phoneCredits!!)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.otherCredits != 0.0) {
            output.encodeDoubleElement(descriptor, 2, value.otherCredits!!)
        }
        // The comparison with emptyList uses list equality, so an empty list is omitted whatever
        // its implementation.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.unlockedFieldKeys != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<List<String>>, value.unlockedFieldKeys)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.unlockedToShareFieldKeys != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 4, serializers[4].value as KSerializer<List<String>>, value.unlockedToShareFieldKeys)
        }
        output.endStructure(descriptor)
    }
}
