/*
 * Writes enum constants as plain strings taken from serialName(). When reading, it returns the
 * first entry whose serialName matches the decoded string, and returns the fallback when nothing
 * matches instead of failing.
 */
package app.time

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumSerializer<T>(
    serialName: String,
    private val entries: List<T>,
    private val fallback: T
) : KSerializer<T> where T : Enum<T>, T : SerialNamed {
    override val descriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        val name = decoder.decodeString()
        // If two entries share a serial name, the one earlier in the list wins.
        return entries.find { it.serialName() == name } ?: fallback
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.serialName())
    }
}
