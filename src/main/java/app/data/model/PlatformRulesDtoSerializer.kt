/*
 * Converts PlatformRulesDto to and from any kotlinx.serialization format as a structure of four
 * optional Boolean flags. The descriptor names the flags and takes each one's descriptor from
 * childSerializers, and the position of every element there is the index that deserialize and
 * serialize use. Decoding collects the flags into locals plus a bit mask of which were present and
 * hands both to the PlatformRulesDto constructor. Encoding leaves a flag out when it is true
 * unless the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("ktlint", "DEPRECATION")
public object PlatformRulesDtoSerializer : GeneratedSerializer<PlatformRulesDto> {
  /**
   * Element order fixes indices 0 to 3; moving an element here without changing the matching
   * branches below would put a flag's value into the wrong property.
   */
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("org.ixnoro.app.data.model.PlatformRulesDto") {
            element("requireProfileVerification", childSerializers()[0].descriptor, isOptional = true)
            element("requireIdDocumentVerification", childSerializers()[1].descriptor, isOptional = true)
            element("requireTokensForMatchRequests", childSerializers()[2].descriptor, isOptional = true)
            element("requireApprovedPhotoForMatchRequests", childSerializers()[3].descriptor, isOptional = true)
          }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Boolean.serializer(),
      Boolean.serializer(), Boolean.serializer())

  /**
   * Walks elements in whatever order the decoder reports them, so keys may arrive in any order or
   * not at all; an index outside 0 to 3 throws SerializationException.
   */
  override fun deserialize(decoder: Decoder): PlatformRulesDto {
    // Bit n is set once element n has been read from the input.
    var bitMask0: Int = 0
    // These are placeholders for unread flags; the mask, not these false values, tells the
    // constructor which flags were actually present.
    var local0: Boolean = false
    var local1: Boolean = false
    var local2: Boolean = false
    var local3: Boolean = false
    var local4: Boolean = true
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    while (local4) {
      val index: Int = composite.decodeElementIndex(descriptor)
      when (index) {
        DECODE_DONE -> local4 = false
        0 -> {
          local0 = composite.decodeBooleanElement(descriptor, 0)
          bitMask0 = bitMask0. or(0b1)
        }
        1 -> {
          local1 = composite.decodeBooleanElement(descriptor, 1)
          bitMask0 = bitMask0. or(0b10)
        }
        2 -> {
          local2 = composite.decodeBooleanElement(descriptor, 2)
          bitMask0 = bitMask0. or(0b100)
        }
        3 -> {
          local3 = composite.decodeBooleanElement(descriptor, 3)
          bitMask0 = bitMask0. or(0b1000)
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    composite.endStructure(descriptor)
    // For input holding only requireTokensForMatchRequests and
    // requireApprovedPhotoForMatchRequests, the mask is 0b1100, that is 12.
    return PlatformRulesDto(bitMask0, local0, local1, local2, local3)
  }

  override fun serialize(encoder: Encoder, `value`: PlatformRulesDto) {
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    // A true flag is skipped when defaults are not encoded, so a value with all four flags true
    // writes an empty structure.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || ! value.requireProfileVerification)
        composite.encodeBooleanElement(descriptor, 0, value.requireProfileVerification)
    if (composite.shouldEncodeElementDefault(descriptor, 1) || ! value.requireIdDocumentVerification)
        composite.encodeBooleanElement(descriptor, 1, value.requireIdDocumentVerification)
    if (composite.shouldEncodeElementDefault(descriptor, 2) || ! value.requireTokensForMatchRequests)
        composite.encodeBooleanElement(descriptor, 2, value.requireTokensForMatchRequests)
    if (composite.shouldEncodeElementDefault(descriptor, 3) || ! value.requireApprovedPhotoForMatchRequests)
        composite.encodeBooleanElement(descriptor, 3, value.requireApprovedPhotoForMatchRequests)
    composite.endStructure(descriptor)
  }
}
