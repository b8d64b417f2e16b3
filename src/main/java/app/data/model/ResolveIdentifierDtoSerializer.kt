/*
 * Maps ResolveIdentifierDto to a structure with one optional element, email. Decoding loops over
 * element indices until the end marker and uses an empty string when email is absent. Encoding
 * writes email only when it is non-empty or the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ResolveIdentifierDtoSerializer : GeneratedSerializer<ResolveIdentifierDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.ResolveIdentifierDto") {
            element("email", childSerializers()[0].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): ResolveIdentifierDto {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        var email: String? = null
        while (true) {
            // The loop ends only on DECODE_DONE; an index other than 0 throws a
            // SerializationException.
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { email = input.decodeStringElement(descriptor, 0); index = index or (1 shl 0) }
                else -> throw SerializationException("An unknown field for index $field")
            }
        }
        input.endStructure(descriptor)
        // An absent email and an explicit empty string both produce ResolveIdentifierDto("").
        return ResolveIdentifierDto(
            email = email ?: "",
        )
    }

    override fun serialize(encoder: Encoder, value: ResolveIdentifierDto) {
        val output = encoder.beginStructure(descriptor)
        // With defaults off, ResolveIdentifierDto("") encodes as an empty structure, and decoding
        // that structure gives the same value back.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.email != "") {
            output.encodeStringElement(descriptor, 0, value.email)
        }
        output.endStructure(descriptor)
    }
}
