/*
 * Converts AndroidVersionGateDto to and from a structured format by hand, using four optional
 * elements: two doubles and two strings. serialize writes an element only when the encoder asks
 * for defaults or the value differs from its default (1.0, 1.0, "0.0.0", ""), so default values
 * are normally left out. deserialize reads elements in whatever order the decoder offers them and
 * marks each one in a bit mask. It then fills every unmarked element with the same defaults, so
 * output from serialize decodes back to equal values. The element order in descriptor,
 * childSerializers and the numeric indexes below must stay aligned.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AndroidVersionGateDtoSerializer : GeneratedSerializer<AndroidVersionGateDto> {
    /**
     * The position of each element here is the index passed to every encode and decode call below,
     * and isOptional lets decoders accept input that lacks the element.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.AndroidVersionGateDto") {
            element("minVersionCode", Double.serializer().descriptor, isOptional = true)
            element("latestVersionCode", Double.serializer().descriptor, isOptional = true)
            element("latestVersionName", String.serializer().descriptor, isOptional = true)
            element("apkUrl", String.serializer().descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Double.serializer(),
        Double.serializer(),
        String.serializer(),
        String.serializer(),
    )

    override fun serialize(encoder: Encoder, value: AndroidVersionGateDto) {
        val structuredOutput = encoder.beginStructure(descriptor)
        // Example: minVersionCode 3.0 compares unequal to 1.0 and is written, while 1.0 is skipped
        // unless the encoder is set to encode defaults.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 0) || value.minVersionCode.compareTo(1.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 0, value.minVersionCode)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 1) || value.latestVersionCode.compareTo(1.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 1, value.latestVersionCode)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 2) || value.latestVersionName != "0.0.0") {
            structuredOutput.encodeStringElement(descriptor, 2, value.latestVersionName)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 3) || value.apkUrl != "") {
            structuredOutput.encodeStringElement(descriptor, 3, value.apkUrl)
        }
        structuredOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AndroidVersionGateDto = decoder.decodeStructure(descriptor) {
        var minVersionCode: Double? = null
        var latestVersionCode: Double? = null
        var latestVersionName: String? = null
        var apkUrl: String? = null
        // Bit i is set once element i has been read, e.g. 0b0101 means minVersionCode and
        // latestVersionName arrived. A repeated key overwrites the value and leaves its bit
        // unchanged.
        val bitMask0 = intArrayOf(0)
        while (true) {
            // Any index outside 0..3 throws and ends decoding.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    minVersionCode = decodeDoubleElement(descriptor, 0)
                    bitMask0[0] = bitMask0[0] or 0b1
                }
                1 -> {
                    latestVersionCode = decodeDoubleElement(descriptor, 1)
                    bitMask0[0] = bitMask0[0] or 0b10
                }
                2 -> {
                    latestVersionName = decodeStringElement(descriptor, 2)
                    bitMask0[0] = bitMask0[0] or 0b100
                }
                3 -> {
                    apkUrl = decodeStringElement(descriptor, 3)
                    bitMask0[0] = bitMask0[0] or 0b1000
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // Fields that were not present take their defaults.
        if (bitMask0[0] == 0b1111)
        // Mask 0b1111 means all four values were read, so each !! holds because every value is
        // assigned together with its bit. Otherwise each missing element takes its default, e.g.
        // input holding only apkUrl gives mask 0b1000, so the result has 1.0, 1.0, "0.0.0" and
        // that apkUrl.
        return@decodeStructure AndroidVersionGateDto(
            minVersionCode!!,
            latestVersionCode!!,
            latestVersionName!!,
            apkUrl!!,
        )
        else return@decodeStructure AndroidVersionGateDto(
            if ((bitMask0[0] and 0b1) == 0) 1.0 else minVersionCode!!,
            if ((bitMask0[0] and 0b10) == 0) 1.0 else latestVersionCode!!,
            if ((bitMask0[0] and 0b100) == 0) "0.0.0"
            else latestVersionName!!,
            if ((bitMask0[0] and 0b1000) == 0) "" else apkUrl!!,
        )
    }
}
