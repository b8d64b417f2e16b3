/*
 * Reads and writes ShareEventDto as four optional elements: action via GrantStateSerializer,
 * fieldKey via DocumentTypeSerializer, byProfileId as a string and vaultItemId as a nullable
 * string. Decoding keeps each value null until its key arrives, then builds the object with the
 * defaults declared on ShareEventDto. Encoding skips every field still equal to that default
 * unless the format requests defaults. Those default values appear in three places (the data
 * class, the fallbacks in deserialize and the checks in serialize) and must be changed together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ShareEventDtoSerializer : GeneratedSerializer<ShareEventDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.ShareEventDto", ShareEventDtoSerializer, 4).apply {
        addElement("action", true)
        addElement("fieldKey", true)
        addElement("byProfileId", true)
        addElement("vaultItemId", true)
    }

    /**
     * The array order must follow the element indices, so index 3 pairs with the nullable string
     * serializer for vaultItemId.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GrantStateSerializer, DocumentTypeSerializer, StringSerializer, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ShareEventDto {
        var bitMask0 = 0
        var action: GrantState? = null
        var fieldKey: DocumentType? = null
        var byProfileId: String? = null
        var vaultItemId: String? = null
        val composite = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            val elemIndex = composite.decodeElementIndex(descriptor)
            when (elemIndex) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    action = composite.decodeSerializableElement(descriptor, 0, GrantStateSerializer, action)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    fieldKey = composite.decodeSerializableElement(descriptor, 1, DocumentTypeSerializer, fieldKey)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    byProfileId = composite.decodeStringElement(descriptor, 2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    // vaultItemId ends up null both when the key is missing and when the input
                    // holds an explicit null, and the result does not tell these apart.
                    vaultItemId = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, vaultItemId)
                    bitMask0 = bitMask0 or 8
                }
                else -> throw UnknownFieldException(elemIndex)
            }
        }
        composite.endStructure(descriptor)
        // Fields absent from the input fall back to the class defaults
        return ShareEventDto(
            action = action ?: GrantState.UNKNOWN,
            fieldKey = fieldKey ?: DocumentType.UNKNOWN,
            byProfileId = byProfileId ?: "",
            vaultItemId = vaultItemId,
        )
    }

    override fun serialize(encoder: Encoder, value: ShareEventDto) {
        val composite = encoder.beginStructure(descriptor)
        // For example, ShareEventDto() with defaults off encodes as an empty structure, while one
        // whose only non-default field is byProfileId "p1" writes just index 2.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.action != GrantState.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 0, GrantStateSerializer, value.action)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.fieldKey != DocumentType.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 1, DocumentTypeSerializer, value.fieldKey)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.byProfileId != "") {
            composite.encodeStringElement(descriptor, 2, value.byProfileId)
        }
        // When defaults are requested, a null vaultItemId is written as an explicit null through
        // the nullable encode call.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.vaultItemId != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.vaultItemId)
        }
        composite.endStructure(descriptor)
    }
}
