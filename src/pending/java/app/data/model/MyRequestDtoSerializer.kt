/*
 * Converts MyRequestDto to and from kotlinx.serialization formats. requestId is the one required
 * element, and the three optional elements fall back to defaults. The descriptor's element order
 * must stay aligned with childSerializers and the index branches in deserialize and serialize.
 * Encoding always writes requestId and writes the others only when they differ from their defaults
 * or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object MyRequestDtoSerializer : GeneratedSerializer<MyRequestDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MyRequestDto", this, 4).apply {
        addElement("requestId", isOptional = false)
        addElement("fieldKey", isOptional = true)
        addElement("status", isOptional = true)
        addElement("createdAt", isOptional = true)
    }

    /**
     * Index 1 uses VaultFieldKey and index 2 uses DisclosureRequestStatus; the same objects are
     * passed when decoding and encoding those elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, VaultFieldKey, DisclosureRequestStatus, DoubleSerializer)

    override fun deserialize(decoder: Decoder): MyRequestDto {
        val descriptor: SerialDescriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // requestId starts null so a missing element can be detected. fieldKey and status start
        // null so the constructor call can substitute their UNKNOWN defaults.
        var requestId: String? = null
        var fieldKey: DocumentType? = null
        var status: RequestStatus? = null
        var createdAt: Double = 0.0
        // Bit 0x1 records that requestId was read, and it is the only bit checked after the loop.
        var flags = 0
        var shouldDecode = true
        while (shouldDecode) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> { requestId = composite.decodeStringElement(descriptor, 0); flags = flags or 0x1 }
                1 -> { fieldKey = composite.decodeSerializableElement(descriptor, 1, VaultFieldKey, fieldKey); flags = flags or 0x2 }
                2 -> { status = composite.decodeSerializableElement(descriptor, 2, DisclosureRequestStatus, status); flags = flags or 0x4 }
                3 -> { createdAt = composite.decodeDoubleElement(descriptor, 3); flags = flags or 0x8 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // requestId is the only required element; absent optional ones take their defaults.
        if (flags and 0x1 == 0) throwMissingFieldException(flags, 0x1, descriptor)
        // E.g. input with only requestId "r1" yields fieldKey DocumentType.UNKNOWN, status
        // RequestStatus.UNKNOWN and createdAt 0.0. The cast cannot fail because the 0x1 check
        // passed.
        return MyRequestDto(requestId = requestId as String, fieldKey = fieldKey ?: DocumentType.UNKNOWN, status = status ?: RequestStatus.UNKNOWN, createdAt = createdAt)
    }

    override fun serialize(encoder: Encoder, value: MyRequestDto) {
        val descriptor: SerialDescriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // requestId has no default, so it is written unconditionally.
        composite.encodeStringElement(descriptor, 0, value.requestId)
        // Comparing against the same UNKNOWN values that deserialize substitutes keeps omitted
        // elements consistent when defaults are not encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.fieldKey != DocumentType.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 1, VaultFieldKey, value.fieldKey)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.status != RequestStatus.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 2, DisclosureRequestStatus, value.status)
        }
        // compareTo rather than != makes -0.0 count as non-default, so it is written.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.createdAt.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 3, value.createdAt)
        }
        composite.endStructure(descriptor)
    }
}
