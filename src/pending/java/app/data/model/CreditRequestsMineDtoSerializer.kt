/*
 * Converts CreditRequestsMineDto to and from a structure of two optional lists, received and sent,
 * whose serializers come from the value of entries 0 and 1 of CreditRequestsMineDto.serializers. A
 * list that never appears in the input decodes as an empty list. serialize omits an empty list
 * unless the format asks for defaults, so empty lists round-trip through absence.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CreditRequestsMineDtoSerializer : GeneratedSerializer<CreditRequestsMineDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CreditRequestsMineDto", CreditRequestsMineDtoSerializer, 2).apply {
            addElement("received", isOptional = true)
            addElement("sent", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(CreditRequestsMineDto.serializers[0].value, CreditRequestsMineDto.serializers[1].value)

    override fun deserialize(decoder: Decoder): CreditRequestsMineDto {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        var received: List<CreditRequestDto>? = null
        var sent: List<CreditRequestDto>? = null
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { received = input.decodeSerializableElement(descriptor, 0, CreditRequestsMineDto.serializers[0].value, received); index = index or (1 shl 0) }
                1 -> { sent = input.decodeSerializableElement(descriptor, 1, CreditRequestsMineDto.serializers[1].value, sent); index = index or (1 shl 1) }
                else -> throw UnknownFieldException(field)
            }
        }
        input.endStructure(descriptor)
        // For example, input containing only sent decodes with received as an empty list.
        return CreditRequestsMineDto(
            received = received ?: emptyList(),
            sent = sent ?: emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: CreditRequestsMineDto) {
        val output = encoder.beginStructure(descriptor)
        // The != check compares contents, so any empty list counts as the default. With received =
        // [] and sent holding one request, only sent is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.received != emptyList<CreditRequestDto>()) {
            output.encodeSerializableElement(descriptor, 0, CreditRequestsMineDto.serializers[0].value, value.received)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.sent != emptyList<CreditRequestDto>()) {
            output.encodeSerializableElement(descriptor, 1, CreditRequestsMineDto.serializers[1].value, value.sent)
        }
        output.endStructure(descriptor)
    }
}
