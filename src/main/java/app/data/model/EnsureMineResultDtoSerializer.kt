/*
 * Converts EnsureMineResultDto to and from a structured format through one optional boolean
 * element, created, at index 0. Decoding reads whatever indices the decoder reports and sets a bit
 * in seen0 for each one. After the end marker, an absent created is filled with false. The
 * descriptor, the child serializer array and both methods must agree on that single index.
 */
package app.data.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object EnsureMineResultDtoSerializer : GeneratedSerializer<EnsureMineResultDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.EnsureMineResultDto") {
        element("created", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): EnsureMineResultDto = decoder.decodeStructure(descriptor) {
        var seen0 = 0
        var created: Boolean? = null

        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    seen0 = seen0 or (1 shl index)
                    created = decodeBooleanElement(descriptor = descriptor, index = index)
                }

                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        EnsureMineResultDto(
            if (seen0 and (1 shl 0) == 0) false else created!!,
        )
    }

    override fun serialize(encoder: Encoder, value: EnsureMineResultDto) = encoder.encodeStructure(descriptor) {
        // Only true is written unless the format encodes defaults, so false travels as a missing
        // key and decodes back to false; either way the value survives a round trip.
        if (shouldEncodeElementDefault(descriptor, 0) || value.created) {
            encodeBooleanElement(descriptor = descriptor, index = 0, value = value.created)
        }
    }
}
