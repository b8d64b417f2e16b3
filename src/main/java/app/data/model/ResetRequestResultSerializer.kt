/*
 * Converts ResetRequestResult to and from a structure with one optional Boolean element, "sent".
 * Decoding reads element indices until DECODE_DONE and records which elements arrived in a
 * bitmask, which goes to the constructor along with the value. Encoding writes "sent" only when it
 * is true or when the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object ResetRequestResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<ResetRequestResult> {
    public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        buildClassSerialDescriptor("app.data.model.ResetRequestResult") {
            element("sent", childSerializers()[0].descriptor, isOptional = true)
        }
    public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(kotlin.Boolean.serializer())
    }
    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ResetRequestResult {
        
        var sent: kotlin.Boolean = false
        // Bit 1 is set once "sent" is read. For input {} the constructor receives mask 0 and
        // false; for {"sent":true} it receives mask 1 and true.
        var seen: kotlin.Int = 0
        val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
        var running: kotlin.Boolean = true
        while (running) {
            when (val index: kotlin.Int = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    sent = input.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                else -> {
                    // The descriptor declares a single element, so any index other than 0 or
                    // DECODE_DONE cannot be mapped and is rejected.
                    throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(descriptor)
        return ResetRequestResult(seen, sent)
    }
    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ResetRequestResult) {
        
        val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
        // With sent false and no request for defaults, nothing is written, so false serializes as
        // an empty structure.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.sent) {
            output.encodeBooleanElement(descriptor, 0, value.sent)
        }
        output.endStructure(descriptor)
    }
}
