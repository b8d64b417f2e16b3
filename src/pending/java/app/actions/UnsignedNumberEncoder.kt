/*
 * Encodes one primitive value into a HandleCollector under a fixed key as a LiteralNode. The
 * constructor's mode decides both the behaviour and what the descriptor field holds: mode 0 writes
 * strings tagged with a SerialDescriptor, and mode 1 writes Byte, Short, Int and Long as unsigned
 * decimal text. Calls a mode does not handle fall through to PrimitiveEncoderBase.
 */
package app.actions

import encoding.PrimitiveEncoderBase
import kotlinx.serialization.descriptors.SerialDescriptor
import registry.SerializerRegistry
import values.LiteralNode

/**
 * Writes a single value into [owner] under [key].
 * Mode 0 writes strings tied to a descriptor; mode 1 writes numbers as unsigned strings.
 */
class UnsignedNumberEncoder : PrimitiveEncoderBase {

    val mode: Int
    val owner: HandleCollector
    val key: String
    /**
     * Holds a SerialDescriptor in mode 0 and the owner's serializersModule in mode 1;
     * serializersModule casts it back accordingly.
     */
    val descriptor: Any?

    constructor(owner: HandleCollector, key: String) : super() {
        this.mode = 1
        this.owner = owner
        this.key = key
        this.descriptor = owner.json.serializersModule
    }

    constructor(owner: HandleCollector, key: String, serialDescriptor: SerialDescriptor) : super() {
        this.mode = 0
        this.owner = owner
        this.key = key
        this.descriptor = serialDescriptor
    }

    override fun encodeString(value: String) {
        when (mode) {
            0 -> owner.putElement(key, LiteralNode(value, false, descriptor as SerialDescriptor))
            else -> super.encodeString(value)
        }
    }

    fun writeUnsignedString(value: String) {
        owner.putElement(key, LiteralNode(value, false, null))
    }

    override val serializersModule: SerializerRegistry
        get() = when (mode) {
            0 -> owner.json.serializersModule
            else -> descriptor as SerializerRegistry
        }

    override fun encodeShort(value: Short) {
        when (mode) {
            // Masking to 16 bits reads the value as unsigned, so a Short of -1 is written as
            // 65535.
            1 -> writeUnsignedString((value.toInt() and 0xffff).toString())
            else -> super.encodeShort(value)
        }
    }

    override fun encodeByte(value: Byte) {
        when (mode) {
            1 -> writeUnsignedString((value.toInt() and 0xff).toString())
            else -> super.encodeByte(value)
        }
    }

    override fun encodeInt(value: Int) {
        when (mode) {
            // An Int of -1 becomes 4294967295.
            1 -> writeUnsignedString(java.lang.Integer.toUnsignedString(value))
            else -> super.encodeInt(value)
        }
    }

    override fun encodeLong(value: Long) {
        when (mode) {
            1 -> writeUnsignedString(java.lang.Long.toUnsignedString(value))
            else -> super.encodeLong(value)
        }
    }
}
