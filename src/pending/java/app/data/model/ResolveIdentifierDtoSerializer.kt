package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for ResolveIdentifierDto. A missing "email" becomes "", and "" is not written out, so
 * both sides agree on the default.
 */
@OptIn(InternalSerializationApi::class)
object ResolveIdentifierDtoSerializer : GeneratedSerializer<ResolveIdentifierDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.ResolveIdentifierDto", ResolveIdentifierDtoSerializer, 1).apply {
            addElement("email", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): ResolveIdentifierDto {
        val input = decoder.beginStructure(descriptor)
        // This mask records which elements were seen. No element is required, so it is never
        // checked.
        var index = 0
        var email: String? = null
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                // If the key is repeated, the later value replaces the earlier one.
                0 -> { email = input.decodeStringElement(descriptor, 0); index = index or (1 shl 0) }
                else -> throw UnknownFieldException(field)
            }
        }
        input.endStructure(descriptor)
        return ResolveIdentifierDto(
            email = email ?: "",
        )
    }

    override fun serialize(encoder: Encoder, value: ResolveIdentifierDto) {
        val output = encoder.beginStructure(descriptor)
        // An empty email is written only when the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.email != "") {
            output.encodeStringElement(descriptor, 0, value.email)
        }
        output.endStructure(descriptor)
    }
}
