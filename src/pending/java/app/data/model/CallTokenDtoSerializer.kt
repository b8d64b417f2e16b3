/*
 * Converts CallTokenDto to and from a structure of two string elements: token at index 0 and url
 * at index 1, and both are required. The descriptor fixes each element's name, order and
 * optionality, and childSerializers lists one serializer per index in that same order. deserialize
 * accepts the elements in whatever order the decoder reports them and checks that both arrived
 * only after the structure is closed. serialize always writes both elements, in index order.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CallTokenDtoSerializer : GeneratedSerializer<CallTokenDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CallTokenDto", this, 2).also {
            // The false flag marks the element as not optional, which is why deserialize below
            // rejects input that lacks it.
            it.addElement("token", false)
            it.addElement("url", false)
        }
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
        )
    override fun deserialize(decoder: Decoder): CallTokenDto = with(decoder.beginStructure(descriptor)) {
        var _token: String? = null
        var _url: String? = null
        // Which elements were present in the input.
        val bitMask = booleanArrayOf(
            false, false,
        )
        var reading = true
        while (reading) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> { _token = decodeStringElement(descriptor, 0); bitMask[0] = true }
                1 -> { _url = decodeStringElement(descriptor, 1); bitMask[1] = true }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Presence is checked after endStructure, so the whole structure is consumed first; for
        // input carrying only a token, this check passes and the next one throws, naming url.
        if (!bitMask[0]) throw MissingFieldException("token", descriptor.serialName)
        if (!bitMask[1]) throw MissingFieldException("url", descriptor.serialName)
        // The !! operators cannot fail here because each flag is set only in the same step that
        // assigns its variable, and both flags were checked above.
        CallTokenDto(
            token = _token!!,
            url = _url!!,
        )
    }
    override fun serialize(encoder: Encoder, value: CallTokenDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.token)
        encodeStringElement(descriptor, 1, value.url)
    }
}
