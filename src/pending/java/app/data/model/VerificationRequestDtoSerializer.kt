/*
 * Reads and writes VerificationRequestDto under the serial names _id, _creationTime, status,
 * interviewChannel and decisionNote, which map to the properties id, creationTime, status,
 * interviewChannel and decisionNote at indices 0 to 4. Only _id is required; the other four
 * elements are optional. Decoding fills locals, records each key seen in a five-bit mask and
 * passes the mask and values to the constructor. Encoding always writes id and writes each other
 * field only when it differs from 0.0, VerificationStatus.UNKNOWN or null, or when the format asks
 * for defaults.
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
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object VerificationRequestDtoSerializer : GeneratedSerializer<VerificationRequestDto> {
    /**
     * The count 5 passed here must equal the number of addElement calls, and the element order
     * must match childSerializers and the index branches below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MyVerificationRequestDto", VerificationRequestDtoSerializer, 5).apply {
        addElement("_id", false)
        addElement("_creationTime", true)
        addElement("status", true)
        addElement("interviewChannel", true)
        addElement("decisionNote", true)
    }

    /**
     * status is carried by VerificationRequestStatus acting as its serializer, while
     * interviewChannel and decisionNote use nullable wrappers so that explicit nulls decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, DoubleSerializer, VerificationRequestStatus, InterviewChannelSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): VerificationRequestDto {
        // Bits 1, 2, 4, 8 and 16 mark _id, _creationTime, status, interviewChannel and
        // decisionNote. Input carrying only _id and status gives 1 or 4 = 5, with creationTime
        // left at 0.0 and the rest null.
        var bitMask0 = 0
        var id: String? = null
        var creationTime = 0.0
        var status: VerificationStatus? = null
        var interviewChannel: InterviewChannel? = null
        var decisionNote: String? = null
        val composite = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            val elemIndex = composite.decodeElementIndex(descriptor)
            when (elemIndex) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    creationTime = composite.decodeDoubleElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    status = composite.decodeSerializableElement(descriptor, 2, VerificationRequestStatus, status)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    interviewChannel = composite.decodeNullableSerializableElement(descriptor, 3, InterviewChannelSerializer, interviewChannel)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    decisionNote = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, decisionNote)
                    bitMask0 = bitMask0 or 16
                }
                else -> throw UnknownFieldException(elemIndex)
            }
        }
        composite.endStructure(descriptor)
        return VerificationRequestDto(bitMask0 = bitMask0, id = id, creationTime = creationTime, status = status, interviewChannel = interviewChannel, decisionNote = decisionNote)
    }

    override fun serialize(encoder: Encoder, value: VerificationRequestDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        // compareTo keeps -0.0 and NaN distinct from 0.0, so only a positive-zero creationTime is
        // left out.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.status != VerificationStatus.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 2, VerificationRequestStatus, value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.interviewChannel != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, InterviewChannelSerializer, value.interviewChannel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.decisionNote != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.decisionNote)
        }
        composite.endStructure(descriptor)
    }
}
