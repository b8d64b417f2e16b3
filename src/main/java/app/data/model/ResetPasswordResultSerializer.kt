/*
 * Reads and writes a one-field structure carrying a success flag, following the layout of a
 * generated kotlinx serializer. Its descriptor, decode loop and encode step all refer to that flag
 * as index 0.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Serializer for [ResetPasswordResult]. */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ResetPasswordResultSerializer : GeneratedSerializer<ResetPasswordResult> {
    /**
     * Marking success optional lets input without the key decode, giving success=false.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.ResetPasswordResult") { element("success", childSerializers()[0].descriptor, isOptional = true) }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun deserialize(decoder: Decoder): ResetPasswordResult {
        val d = decoder.beginStructure(descriptor)
        var success = false
        var idx: Int
        // Decodes until DECODE_DONE; if the key appears twice, the later value wins, and any index
        // besides 0 raises SerializationException.
        while (d.decodeElementIndex(descriptor).also { idx = it } != CompositeDecoder.DECODE_DONE) {
            when (idx) {
                0 -> { success = d.decodeBooleanElement(descriptor, 0); Unit }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        d.endStructure(descriptor)
        return ResetPasswordResult(success)
    }

    override fun serialize(encoder: Encoder, value: ResetPasswordResult) {
        val e = encoder.beginStructure(descriptor)
        // success=true is always written; false matches the default and is written only when the
        // format encodes defaults, and it reads back as false either way.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.success) {
            e.encodeBooleanElement(descriptor, 0, value.success)
        }
        e.endStructure(descriptor)
    }
}
