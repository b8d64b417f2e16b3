/*
 * Converts MyViewsCountDto to and from any kotlinx.serialization format as a structure of seven
 * elements: three view counts, a nullable lastViewedAt, two flags and unlockCost. The descriptor
 * fixes each element's name and index, and serialize, childSerializers and deserialize all address
 * fields only by those indices. serialize writes elements in index order between beginStructure
 * and endStructure, skipping any that hold their default. deserialize reads elements in whatever
 * order the decoder yields them, gathers them in locals with a bitmask of which arrived, and
 * passes both to the MyViewsCountDto constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Every element is optional, so an empty object decodes to zeros, false and a null lastViewedAt.
 */
object MyViewsCountDtoSerializer : GeneratedSerializer<MyViewsCountDto> {

    /**
     * addElement order assigns the indices 0..6. Inserting or reordering an element here means
     * changing the matching index in serialize, the childSerializers array and the deserialize
     * branches. Because each element is marked optional, a decoder accepts input that lacks any of
     * these keys.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "org.ixnoro.app.data.model.MyViewsCountDto",
        generatedSerializer = this@MyViewsCountDtoSerializer,
        elementsCount = 7
    ).also { pluginClassDesc ->
        pluginClassDesc.addElement(name = "totalViews", isOptional = true)
        pluginClassDesc.addElement(name = "distinctViewers", isOptional = true)
        pluginClassDesc.addElement(name = "lockedViewers", isOptional = true)
        pluginClassDesc.addElement(name = "lastViewedAt", isOptional = true)
        pluginClassDesc.addElement(name = "truncated", isOptional = true)
        pluginClassDesc.addElement(name = "unlockEnabled", isOptional = true)
        pluginClassDesc.addElement(name = "unlockCost", isOptional = true)
    }

    /**
     * Every element follows the same rule: write it if the encoder asks for defaults or if the
     * value differs from its default. With Json, that request comes from encodeDefaults.
     */
    override fun serialize(encoder: Encoder, value: MyViewsCountDto) {
        val compositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // compareTo is used instead of != so that -0.0 and NaN count as non-default and are
        // written. -0.0.compareTo(0.0) is -1, while -0.0 != 0.0 is false.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 0
            ) || value.totalViews.compareTo(0.0) != 0
        ) {
            // For example, a totalViews of 3.0 is always written, while 0.0 is written only when
            // the encoder requests defaults.
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 0,
                value = value.totalViews
            )
        }
        // distinctViewers uses the same 0.0 default and the same compareTo test as totalViews.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 1
            ) || value.distinctViewers.compareTo(0.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 1,
                value = value.distinctViewers
            )
        }
        // lockedViewers follows the same rule, with default 0.0.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 2
            ) || value.lockedViewers.compareTo(0.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 2,
                value = value.lockedViewers
            )
        }
        // The default here is null, not 0.0, so 0.0 is still written and only null is skipped.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 3
            ) || value.lastViewedAt != null
        ) {
            // The nullable element call lets an explicit null be written when defaults are
            // requested.
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 3,
                serializer = DoubleSerializer,
                value = value.lastViewedAt
            )
        }
        // false is the default, so only true is written unless defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 4
            ) || value.truncated
        ) {
            compositeEncoder.encodeBooleanElement(
                descriptor = descriptor,
                index = 4,
                value = value.truncated
            )
        }
        // unlockEnabled follows the same rule as truncated: only true is written by default.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 5
            ) || value.unlockEnabled
        ) {
            compositeEncoder.encodeBooleanElement(
                descriptor = descriptor,
                index = 5,
                value = value.unlockEnabled
            )
        }
        // unlockCost uses the 0.0 default and compareTo test from indices 0..2.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 6
            ) || value.unlockCost.compareTo(0.0) != 0
        ) {
            compositeEncoder.encodeDoubleElement(
                descriptor = descriptor,
                index = 6,
                value = value.unlockCost
            )
        }
        // endStructure must come after every element write, since the format closes the structure
        // here.
        compositeEncoder.endStructure(descriptor = descriptor)
    }

    /**
     * The order must follow the indices. lastViewedAt, at index 3, is the only nullable slot.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 3 uses DoubleSerializer.nullable, matching the nullable encode and decode calls
        // for lastViewedAt.
        return arrayOf(
            DoubleSerializer, DoubleSerializer, DoubleSerializer, DoubleSerializer.nullable,
            BooleanSerializer, BooleanSerializer, DoubleSerializer
        )
    }

    /**
     * Reading in a loop means keys can arrive in any order. A key that never arrives leaves its
     * local at its default.
     */
    override fun deserialize(decoder: Decoder): MyViewsCountDto {
        // Locals start at the same defaults that serialize omits.
        var totalViews: Double = 0.0
        var distinctViewers: Double = 0.0
        var lockedViewers: Double = 0.0
        var lastViewedAt: Double? = null
        var truncated: Boolean = false
        var unlockEnabled: Boolean = false
        var unlockCost: Double = 0.0
        // Bit i is set once element i has been read
        var seen1 = 0
        // For example, if only totalViews and truncated arrive, seen1 ends as 1 or 16 = 17.
        val compositeDecoder = decoder.beginStructure(descriptor = descriptor)
        // The loop ends only when decodeElementIndex returns -1 (DECODE_DONE). Each other index
        // selects one branch.
        var loop = true
        while (loop) {
            // Each branch stores one value and sets one bit in seen1. Bits 1, 2, 4, 8, 16, 32 and
            // 64 stand for indices 0 through 6.
            when (val elementIndex = compositeDecoder.decodeElementIndex(
                descriptor = descriptor
            )) {
                -1 -> {
                    loop = false
                }

                0 -> {
                    totalViews = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    // A repeated key overwrites the earlier value and just sets the same bit
                    // again.
                    seen1 = seen1 or 1
                }

                1 -> {
                    distinctViewers = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 1
                    )
                    seen1 = seen1 or 2
                }

                2 -> {
                    lockedViewers = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 2
                    )
                    seen1 = seen1 or 4
                }

                3 -> {
                    // An explicit JSON null leaves lastViewedAt null but still sets bit 8, marking
                    // it as present.
                    lastViewedAt = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = DoubleSerializer,
                        previousValue = lastViewedAt
                    )
                    // Bit 8 marks index 3 as read, whatever value it held.
                    seen1 = seen1 or 8
                }

                4 -> {
                    truncated = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 4
                    )
                    seen1 = seen1 or 16
                }

                5 -> {
                    unlockEnabled = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 5
                    )
                    seen1 = seen1 or 32
                }

                6 -> {
                    unlockCost = compositeDecoder.decodeDoubleElement(
                        descriptor = descriptor,
                        index = 6
                    )
                    // Bit 64 is the highest one set, so a fully populated input gives seen1 = 127.
                    seen1 = seen1 or 64
                }

                else -> {
                    // An index outside 0..6 fails the decode.
                    throw UnknownFieldException(
                        index = elementIndex
                    )
                }
            }
        }
        // endStructure runs after the loop, so the decoder finishes the object before the result
        // is built.
        compositeDecoder.endStructure(descriptor = descriptor)
        // seen1 is the first constructor argument, passed along with every local, including those
        // left at their defaults.
        return MyViewsCountDto(
            seen = seen1,
            totalViews = totalViews,
            distinctViewers = distinctViewers,
            lockedViewers = lockedViewers,
            lastViewedAt = lastViewedAt,
            truncated = truncated,
            unlockEnabled = unlockEnabled,
            unlockCost = unlockCost
        )
    }
}
