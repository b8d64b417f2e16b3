/*
 * Converts CallHistoryEntryDto to and from kotlinx.serialization formats as a nine-element
 * structure whose only non-optional element is "_id". The descriptor lists elements in the same
 * order that childSerializers and both methods index them. deserialize reads elements in any order
 * into locals, sets one mask bit per element read, and passes the mask with the values to the
 * CallHistoryEntryDto constructor. serialize always writes the id and writes every other property
 * only when it differs from a fixed value or the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("ktlint", "DEPRECATION")
public object CallHistoryEntryDtoSerializer : GeneratedSerializer<CallHistoryEntryDto> {
  /**
   * Passing this lets the descriptor reach the child serializers; the count 9 has to equal the
   * number of addElement calls, and the Boolean in each call marks that element optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CallHistoryEntryDto", this, 9)
          .apply {
            addElement("_id", false)
            addElement("_creationTime", true)
            addElement("kind", true)
            addElement("status", true)
            addElement("isOutgoing", true)
            addElement("startedAt", true)
            addElement("answeredAt", true)
            addElement("endedAt", true)
            addElement("durationSec", true)
          }

  /**
   * Positions match the descriptor: indices 2 and 3 are the enum serializers, and 6 to 8 are the
   * nullable Double ones.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Double.serializer(),
      CallKind.serializer(), CallStatus.serializer(), Boolean.serializer(), Double.serializer(),
      Double.serializer().nullable, Double.serializer().nullable,
      Double.serializer().nullable)

  override fun deserialize(decoder: Decoder): CallHistoryEntryDto {
    // Bit n is set once element n has been read from the input.
    var bitMask0: Int = 0
    // local0 stays null when "_id" never arrives, which leaves mask bit 0 clear; it is cast to
    // String? only at construction.
    var local0: Any? = null
    var local1: Double = 0.0
    var local2: CallKind? = null
    var local3: CallStatus? = null
    var local4: Boolean = false
    var local5: Double = 0.0
    var local6: Any? = null
    var local7: Any? = null
    var local8: Any? = null
    var local9: Boolean = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (local9) {
      val index: Int = composite.decodeElementIndex(descriptor)
      // Any index other than DECODE_DONE or 0 to 8 throws UnknownFieldException.
      when (index) {
        DECODE_DONE -> local9 = false
        0 -> {
          local0 = composite.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0. or(0b1)
        }
        1 -> {
          local1 = composite.decodeDoubleElement(descriptor, 1)
          bitMask0 = bitMask0. or(0b10)
        }
        2 -> {
          // The current local is passed in as the previous value, so a repeated key is handed
          // whatever was decoded before.
          local2 = composite.decodeSerializableElement(descriptor, 2, CallKind.serializer(), local2)
          bitMask0 = bitMask0. or(0b100)
        }
        3 -> {
          local3 = composite.decodeSerializableElement(descriptor, 3, CallStatus.serializer(), local3)
          bitMask0 = bitMask0. or(0b1000)
        }
        4 -> {
          local4 = composite.decodeBooleanElement(descriptor, 4)
          bitMask0 = bitMask0. or(0b10000)
        }
        5 -> {
          local5 = composite.decodeDoubleElement(descriptor, 5)
          bitMask0 = bitMask0. or(0b100000)
        }
        6 -> {
          // An explicit null still sets bit 0b1000000, so the mask tells a present null apart from
          // an absent key.
          local6 = composite.decodeNullableSerializableElement(descriptor, 6, Double.serializer(),
              local6)
          bitMask0 = bitMask0. or(0b1000000)
        }
        7 -> {
          local7 = composite.decodeNullableSerializableElement(descriptor, 7, Double.serializer(),
              local7)
          bitMask0 = bitMask0. or(0b10000000)
        }
        8 -> {
          local8 = composite.decodeNullableSerializableElement(descriptor, 8, Double.serializer(),
              local8)
          bitMask0 = bitMask0. or(0b100000000)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // For input with only "_id" and "durationSec", the mask is 0b100000001, that is 257.
    return CallHistoryEntryDto(bitMask0, local0 as String?, local1, local2, local3, local4, local5,
        local6 as Double?, local7 as Double?, local8 as Double?)
  }

  override fun serialize(encoder: Encoder, `value`: CallHistoryEntryDto) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // The id has no skip test, so it is written in every output.
    composite.encodeStringElement(descriptor, 0, value.id)
    // Each optional property is skipped when it equals a fixed value unless the format asks for
    // defaults: zero for the Doubles, UNKNOWN for kind and status, false for isOutgoing and null
    // for the nullable times.
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0)
        composite.encodeDoubleElement(descriptor, 1, value.creationTime)
    if (composite.shouldEncodeElementDefault(descriptor, 2) || ! (value.kind == CallKind.UNKNOWN))
        composite.encodeSerializableElement(descriptor, 2, CallKind.serializer(), value.kind)
    if (composite.shouldEncodeElementDefault(descriptor, 3) || ! (value.status == CallStatus.UNKNOWN))
        composite.encodeSerializableElement(descriptor, 3, CallStatus.serializer(), value.status)
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.isOutgoing)
        composite.encodeBooleanElement(descriptor, 4, value.isOutgoing)
    if (composite.shouldEncodeElementDefault(descriptor, 5) || value.startedAt.compareTo(0.0) != 0)
        composite.encodeDoubleElement(descriptor, 5, value.startedAt)
    if (composite.shouldEncodeElementDefault(descriptor, 6) || ! (value.answeredAt == null))
        composite.encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.answeredAt)
    if (composite.shouldEncodeElementDefault(descriptor, 7) || ! (value.endedAt == null))
        composite.encodeNullableSerializableElement(descriptor, 7, Double.serializer(), value.endedAt)
    if (composite.shouldEncodeElementDefault(descriptor, 8) || ! (value.durationSec == null))
        composite.encodeNullableSerializableElement(descriptor, 8, Double.serializer(), value.durationSec)
    composite.endStructure(descriptor)
  }
}
