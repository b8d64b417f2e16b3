package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * All three elements are optional. An empty object yields enabled = false and both rates at 0.0.
 */
object MediaBillingPricingDtoSerializer : GeneratedSerializer<MediaBillingPricingDto> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "org.ixnoro.app.data.model.MediaBillingPricingDto",
        generatedSerializer = this@MediaBillingPricingDtoSerializer,
        elementsCount = 3
    ).also { pluginClassDesc ->
        pluginClassDesc.addElement(name = "enabled", isOptional = true)
        pluginClassDesc.addElement(name = "mediasPerBlock", isOptional = true)
        pluginClassDesc.addElement(name = "creditsPerBlock", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: MediaBillingPricingDto) {
        val compositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // enabled is written only when true, because false is its default.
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
        // compareTo makes -0.0 and NaN count as non-default, so both are written, while 0.0 is
        // skipped.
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

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(BooleanSerializer, DoubleSerializer, DoubleSerializer)
    }

    /**
     * Locals start at the defaults that serialize omits, so a missing key leaves them unchanged.
     */
    override fun deserialize(decoder: Decoder): MediaBillingPricingDto {
        var enabled: Boolean = false
        var mediasPerBlock: Double = 0.0
        var creditsPerBlock: Double = 0.0
        // Bit i is set once element i has been read
        var seen1 = 0
        // For example, {"enabled":true,"creditsPerBlock":2} gives seen1 = 1 or 4 = 5.
        val compositeDecoder = decoder.beginStructure(descriptor = descriptor)
        var loop = true
        while (loop) {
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
                    throw UnknownFieldException(
                        index = elementIndex
                    )
                }
            }
        }
        compositeDecoder.endStructure(descriptor = descriptor)
        return MediaBillingPricingDto(
            seen = seen1,
            enabled = enabled,
            mediasPerBlock = mediasPerBlock,
            creditsPerBlock = creditsPerBlock
        )
    }
}
