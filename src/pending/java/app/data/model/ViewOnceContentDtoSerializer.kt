/*
 * Converts ViewOnceContentDto to and from kotlinx.serialization formats as a structure of five
 * optional elements: a MessageKind, a body string, and a nullable attachment URL, attachment
 * metadata and location. deserialize gathers whatever elements the decoder reports, in any order,
 * and records each one in a bit mask. That mask goes to the ViewOnceContentDto constructor along
 * with the values. serialize omits each element that equals a fixed value unless the format asks
 * for defaults.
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
public object ViewOnceContentDtoSerializer : GeneratedSerializer<ViewOnceContentDto> {
  /**
   * Every element is marked optional, so an empty structure decodes without error; indices 0 to 4
   * here are the ones both methods use.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.ViewOnceContentDto", this, 5)
          .apply {
            addElement("kind", true)
            addElement("body", true)
            addElement("attachmentUrl", true)
            addElement("attachment", true)
            addElement("location", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      MessageKind.serializer(), String.serializer(), String.serializer().nullable,
      AttachmentMetaDto.serializer().nullable,
      LocationDto.serializer().nullable)

  override fun deserialize(decoder: Decoder): ViewOnceContentDto {
    // Bit n is set once element n has been read from the input.
    var bitMask0: Int = 0
    // local0 is typed and passed through directly, while local1 to local4 are held as Any? and
    // cast at construction.
    var local0: MessageKind? = null
    var local1: Any? = null
    var local2: Any? = null
    var local3: Any? = null
    var local4: Any? = null
    var local5: Boolean = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (local5) {
      val index: Int = composite.decodeElementIndex(descriptor)
      // An index other than DECODE_DONE or 0 to 4 throws UnknownFieldException.
      when (index) {
        DECODE_DONE -> local5 = false
        0 -> {
          local0 = composite.decodeSerializableElement(descriptor, 0, MessageKind.serializer(),
              local0)
          bitMask0 = bitMask0. or(0b1)
        }
        1 -> {
          local1 = composite.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0. or(0b10)
        }
        2 -> {
          // A null read for an explicit null still sets the bit, so the mask shows the key was
          // present.
          local2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
          bitMask0 = bitMask0. or(0b100)
        }
        3 -> {
          local3 = composite.decodeNullableSerializableElement(descriptor, 3,
              AttachmentMetaDto.serializer(), local3)
          bitMask0 = bitMask0. or(0b1000)
        }
        4 -> {
          local4 = composite.decodeNullableSerializableElement(descriptor, 4, LocationDto.serializer(),
              local4)
          bitMask0 = bitMask0. or(0b10000)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // Input with only "body" gives mask 0b10, that is 2; the other four bits stay clear and local0
    // is passed as null.
    return ViewOnceContentDto(bitMask0, local0, local1 as String?, local2 as String?,
        local3 as AttachmentMetaDto?, local4 as LocationDto?)
  }

  override fun serialize(encoder: Encoder, `value`: ViewOnceContentDto) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // The skip values are TEXT for kind, an empty string for body and null for the other three, so
    // a TEXT message with an empty body and nothing attached writes an empty structure when
    // defaults are off.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || ! (value.kind == MessageKind.TEXT))
        composite.encodeSerializableElement(descriptor, 0, MessageKind.serializer(), value.kind)
    if (composite.shouldEncodeElementDefault(descriptor, 1) || ! (value.body == ""))
        composite.encodeStringElement(descriptor, 1, value.body)
    if (composite.shouldEncodeElementDefault(descriptor, 2) || ! (value.attachmentUrl == null))
        composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(),
            value.attachmentUrl)
    if (composite.shouldEncodeElementDefault(descriptor, 3) || ! (value.attachment == null))
        composite.encodeNullableSerializableElement(descriptor, 3, AttachmentMetaDto.serializer(),
            value.attachment)
    if (composite.shouldEncodeElementDefault(descriptor, 4) || ! (value.location == null))
        composite.encodeNullableSerializableElement(descriptor, 4, LocationDto.serializer(),
            value.location)
    composite.endStructure(descriptor)
  }
}
