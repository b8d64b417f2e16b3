/*
 * Converts ViewerRequestDto to and from kotlinx.serialization formats using six elements, all
 * optional. The descriptor's element order, the childSerializers array and the index branches in
 * deserialize and serialize must stay aligned. Decoding fills any absent element with its default:
 * empty state, false sponsoredByMe and null elsewhere. Encoding omits each element equal to that
 * default unless the format requests defaults, so an empty input and a value with every field at
 * its default map to each other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("DuplicatedCode")
object ViewerRequestDtoSerializer : GeneratedSerializer<ViewerRequestDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.ViewerRequestDto", this, 6).apply {
        addElement("state", isOptional = true)
        addElement("threadId", isOptional = true)
        addElement("requestId", isOptional = true)
        addElement("expiresAt", isOptional = true)
        addElement("sponsoredByMe", isOptional = true)
        addElement("decidedAt", isOptional = true)
    }

    /**
     * Only state and sponsoredByMe are non-null. The four nullable serializers match the elements
     * read with decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer.nullable, DoubleSerializer.nullable, BooleanSerializer, DoubleSerializer.nullable)

    /**
     * Loops on decodeElementIndex until DECODE_DONE, storing each element by index and throwing
     * UnknownFieldException for any other index. No element is required, so no missing-field check
     * follows.
     */
    override fun deserialize(decoder: Decoder): ViewerRequestDto {
        val descriptor: SerialDescriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // state starts at the empty string, which is the value returned when the input has no
        // state element.
        var state: String = ""
        var threadId: String? = null
        var requestId: String? = null
        var expiresAt: Double? = null
        var sponsoredByMe: Boolean = false
        var decidedAt: Double? = null
        // Each element sets bit 1 shl index, e.g. decidedAt at index 5 sets 0x20.
        var flags = 0
        var shouldDecode = true
        while (shouldDecode) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> { state = composite.decodeStringElement(descriptor, 0); flags = flags or 0x1 }
                // An explicit null and an absent threadId both leave it null.
                1 -> { threadId = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, threadId); flags = flags or 0x2 }
                2 -> { requestId = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, requestId); flags = flags or 0x4 }
                3 -> { expiresAt = composite.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, expiresAt); flags = flags or 0x8 }
                4 -> { sponsoredByMe = composite.decodeBooleanElement(descriptor, 4); flags = flags or 0x10 }
                5 -> { decidedAt = composite.decodeNullableSerializableElement(descriptor, 5, DoubleSerializer, decidedAt); flags = flags or 0x20 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return ViewerRequestDto(state = state as String, threadId = threadId, requestId = requestId, expiresAt = expiresAt, sponsoredByMe = sponsoredByMe, decidedAt = decidedAt)
    }

    /**
     * Each element is written when shouldEncodeElementDefault allows it or its value differs from
     * the decoder's default. E.g. with defaults off, state "open" and sponsoredByMe false write
     * only state.
     */
    override fun serialize(encoder: Encoder, value: ViewerRequestDto) {
        val descriptor: SerialDescriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.state != "") {
            composite.encodeStringElement(descriptor, 0, value.state)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.threadId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.threadId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.requestId != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.requestId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.expiresAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer, value.expiresAt)
        }
        // false matches the decoded default and is skipped unless defaults are requested; true is
        // always written.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.sponsoredByMe) {
            composite.encodeBooleanElement(descriptor, 4, value.sponsoredByMe)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.decidedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, DoubleSerializer, value.decidedAt)
        }
        // Ends the structure after all six elements have been considered in index order.
        composite.endStructure(descriptor)
    }
}
