/*
 * Converts ModerationAppealState to and from a structured format with a single optional element,
 * status, handled by the ModerationAppealStatus serializer. deserialize reads elements until the
 * decoder reports the end and fills in ModerationAppealStatus.UNKNOWN when status never arrives.
 * serialize leaves status out when it equals UNKNOWN, so the two directions round-trip through
 * that default.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ModerationAppealStateDtoSerializer : GeneratedSerializer<ModerationAppealState> {
    /**
     * Element index 0 is status. The decode loop and serialize both address it by that index, so
     * its position here must stay in step with childSerializers.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.ModerationAppealStateDto") {
            element("status", childSerializers()[0].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ModerationAppealStatus.serializer())

    override fun deserialize(decoder: Decoder): ModerationAppealState {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        var status: ModerationAppealStatus? = null
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { status = input.decodeSerializableElement(descriptor, 0, ModerationAppealStatus.serializer(), status); index = index or (1 shl 0) }
                else -> throw SerializationException("An unknown field for index $field")
            }
        }
        input.endStructure(descriptor)
        // An empty structure, such as an empty object, yields ModerationAppealState(UNKNOWN).
        return ModerationAppealState(
            status ?: ModerationAppealStatus.UNKNOWN,
        )
    }

    override fun serialize(encoder: Encoder, value: ModerationAppealState) {
        val output = encoder.beginStructure(descriptor)
        // Written when the format asks for defaults or when status differs from UNKNOWN; otherwise
        // the element is dropped.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.status != ModerationAppealStatus.UNKNOWN) {
            output.encodeSerializableElement(descriptor, 0, ModerationAppealStatus.serializer(), value.status)
        }
        output.endStructure(descriptor)
    }
}
