/*
 * Reads and writes CallStartResultDto with a required callId string at index 0 and an optional
 * roomName string at index 1. The file-level suppression lets it reference declarations internal
 * to kotlinx.serialization, such as PluginGeneratedSerialDescriptor and StringSerializer. Decoding
 * records which keys arrived in a bit mask and hands the mask and the raw values, possibly null,
 * to the constructor. Encoding always writes callId, and writes roomName only when it is non-empty
 * or defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object CallStartResultDtoSerializer : GeneratedSerializer<CallStartResultDto> {
    /**
     * The element count 2 must match the addElement calls below, and each boolean marks whether
     * that element is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CallStartResultDto", CallStartResultDtoSerializer, 2).apply {
        addElement("callId", false)
        addElement("roomName", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): CallStartResultDto {
        var bitMask0 = 0
        var callId: String? = null
        var roomName: String? = null
        val composite = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            val elemIndex = composite.decodeElementIndex(descriptor)
            when (elemIndex) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    callId = composite.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    roomName = composite.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                else -> throw UnknownFieldException(elemIndex)
            }
        }
        composite.endStructure(descriptor)
        // For input holding only callId the mask is 1 and roomName is passed as null.
        return CallStartResultDto(bitMask0 = bitMask0, callId = callId, roomName = roomName)
    }

    override fun serialize(encoder: Encoder, value: CallStartResultDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.callId)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.roomName != "") {
            composite.encodeStringElement(descriptor, 1, value.roomName)
        }
        composite.endStructure(descriptor)
    }
}
