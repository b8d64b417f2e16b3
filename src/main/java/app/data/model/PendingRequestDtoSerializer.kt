/*
 * Encodes and decodes PendingRequestDto as four elements in a fixed index order, where only
 * requestId at index 0 is required. deserialize records each decoded index as a bit in a mask and
 * checks bit 0 after the structure ends. It substitutes the class defaults for any missing
 * optional elements. serialize always writes requestId and omits any other element equal to its
 * default unless the format asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PendingRequestDtoSerializer : GeneratedSerializer<PendingRequestDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.PendingRequestDto") {
            // Indices follow declaration order: 0 requestId, 1 fieldKey, 2 requesterProfileId, 3
            // createdAt. This order matches the childSerializers array and the when branches.
            element("requestId", childSerializers()[0].descriptor, isOptional = false)
            element("fieldKey", childSerializers()[1].descriptor, isOptional = true)
            element("requesterProfileId", childSerializers()[2].descriptor, isOptional = true)
            element("createdAt", childSerializers()[3].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), DocumentType.serializer(), String.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): PendingRequestDto {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        var requestId: String? = null
        var fieldKey: DocumentType? = null
        var requesterProfileId: String? = null
        // A primitive starting at the 0.0 default, so no null fallback is needed when createdAt is
        // absent.
        var createdAt = 0.0
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { requestId = input.decodeStringElement(descriptor, 0); index = index or (1 shl 0) }
                1 -> { fieldKey = input.decodeSerializableElement(descriptor, 1, DocumentType.serializer(), fieldKey); index = index or (1 shl 1) }
                2 -> { requesterProfileId = input.decodeStringElement(descriptor, 2); index = index or (1 shl 2) }
                3 -> { createdAt = input.decodeDoubleElement(descriptor, 3); index = index or (1 shl 3) }
                else -> throw SerializationException("An unknown field for index $field")
            }
        }
        input.endStructure(descriptor)
        // requestId is the only required element
        if ((index and 1) != 1) {
            // For example, input carrying only fieldKey and createdAt leaves the mask at 0b1010.
            // Since 0b1010 and 1 is 0, the missing-field exception is raised for requestId.
            throwMissingFieldException(index, 1, descriptor)
        }
        // requestId is non-null here because bit 0 is set only in the branch that assigns it.
        return PendingRequestDto(
            requestId = requestId!!,
            fieldKey = fieldKey ?: DocumentType.UNKNOWN,
            requesterProfileId = requesterProfileId ?: "",
            createdAt = createdAt,
        )
    }

    override fun serialize(encoder: Encoder, value: PendingRequestDto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.requestId)
        // Skipped when fieldKey is UNKNOWN and the format does not ask for defaults; deserialize
        // restores UNKNOWN on the way back.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.fieldKey != DocumentType.UNKNOWN) {
            output.encodeSerializableElement(descriptor, 1, DocumentType.serializer(), value.fieldKey)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.requesterProfileId != "") {
            output.encodeStringElement(descriptor, 2, value.requesterProfileId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.createdAt.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 3, value.createdAt)
        }
        output.endStructure(descriptor)
    }
}
