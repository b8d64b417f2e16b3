/*
 * Converts AcceptRequestResultDto to and from a two-string structure, with matchId at index 0 and
 * threadId at index 1, both declared non-optional in the descriptor. Decoding gathers whichever
 * strings arrive, along with a presence mask, and passes them as named arguments. Encoding always
 * writes both strings without any default check. The file-level suppress lets the file use library
 * declarations that are otherwise not visible, such as StringSerializer.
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

object AcceptRequestResultDtoSerializer : GeneratedSerializer<AcceptRequestResultDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.AcceptRequestResultDto", this, 2).apply {
            addElement("matchId", false)
            addElement("threadId", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
    )

    override fun deserialize(decoder: Decoder): AcceptRequestResultDto {
        val composite = decoder.beginStructure(descriptor)
        // One bit per element that was present in the input.
        var bits = 0
        // Null here means the element never arrived; bits 0x01 and 0x02 show which strings were
        // read, so input with only threadId gives seen = 0x02.
        var matchId: String? = null
        var threadId: String? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> { matchId = composite.decodeStringElement(descriptor, 0); bits = bits or 0x01 }
                1 -> { threadId = composite.decodeStringElement(descriptor, 1); bits = bits or 0x02 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return AcceptRequestResultDto(
            seen = bits,
            matchId = matchId,
            threadId = threadId,
        )
    }

    override fun serialize(encoder: Encoder, value: AcceptRequestResultDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.matchId)
        composite.encodeStringElement(descriptor, 1, value.threadId)
        composite.endStructure(descriptor)
    }
}
