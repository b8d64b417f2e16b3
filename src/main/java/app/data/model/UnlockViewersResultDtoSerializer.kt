/*
 * Converts UnlockViewersResult to and from a structure of three optional Double elements:
 * unlockedUpTo, revealedViewers and creditsSpent. Each local starts at 0.0, so an absent element
 * keeps that value. serialize drops any element equal to 0.0 unless the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object UnlockViewersResultDtoSerializer : GeneratedSerializer<UnlockViewersResult> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.UnlockViewersResultDto") {
            element("unlockedUpTo", childSerializers()[0].descriptor, isOptional = true)
            element("revealedViewers", childSerializers()[1].descriptor, isOptional = true)
            element("creditsSpent", childSerializers()[2].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Double.serializer(), Double.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): UnlockViewersResult {
        val input = decoder.beginStructure(descriptor)
        var index = 0
        // Here 0.0 also serves as the value for an element that never arrives, so changing it
        // alters what missing input decodes to.
        var unlockedUpTo = 0.0
        var revealedViewers = 0.0
        var creditsSpent = 0.0
        // For example, input holding only creditsSpent = 5 reaches only index 2 and decodes to
        // UnlockViewersResult(0.0, 0.0, 5.0).
        while (true) {
            when (val field = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> { unlockedUpTo = input.decodeDoubleElement(descriptor, 0); index = index or (1 shl 0) }
                1 -> { revealedViewers = input.decodeDoubleElement(descriptor, 1); index = index or (1 shl 1) }
                2 -> { creditsSpent = input.decodeDoubleElement(descriptor, 2); index = index or (1 shl 2) }
                else -> throw SerializationException("An unknown field for index $field")
            }
        }
        input.endStructure(descriptor)
        // Arguments are passed by position, so they must stay in the constructor's parameter
        // order: unlockedUpTo, revealedViewers, creditsSpent.
        return UnlockViewersResult(
            unlockedUpTo,
            revealedViewers,
            creditsSpent,
        )
    }

    override fun serialize(encoder: Encoder, value: UnlockViewersResult) {
        val output = encoder.beginStructure(descriptor)
        // compareTo against 0.0 tests whether the value differs from the default. With defaults
        // off, a result of all zeros encodes as an empty structure.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.unlockedUpTo.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 0, value.unlockedUpTo)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.revealedViewers.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 1, value.revealedViewers)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.creditsSpent.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 2, value.creditsSpent)
        }
        output.endStructure(descriptor)
    }
}
