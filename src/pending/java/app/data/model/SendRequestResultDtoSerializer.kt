/*
 * Converts the result of sending a request to and from a structured format of five elements: a
 * required outcome string and four nullable identifier strings. The descriptor built in init fixes
 * the element positions that the decode branches and encode calls both use. Decoding gathers
 * whichever elements the input holds, records them in a bit mask and passes mask and values to the
 * result's constructor. Encoding always writes the outcome and writes each identifier only when it
 * is non-null or when the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SendRequestResultDtoSerializer : GeneratedSerializer<SendRequestResultDto> {
  /**
   * Built once in init and read by both decoding and encoding.
   */
  override val descriptor: SerialDescriptor

  init {
    val result = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.SendRequestResultDto", this, 5)
    // The false flag makes the outcome the only element not marked optional; the other four are
    // marked true.
    result.addElement("outcome", false)
    result.addElement("requestId", true)
    result.addElement("acceptedRequestId", true)
    result.addElement("matchId", true)
    result.addElement("threadId", true)
    descriptor = result
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // The outcome uses a plain string serializer and the four identifiers use nullable ones, in
    // descriptor order.
    return arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable,
    String.serializer().nullable, String.serializer().nullable)
  }

  override fun deserialize(decoder: Decoder): SendRequestResultDto {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    var readAll = true
    // Bit n is set when element n is read: only outcome and matchId present gives 0b1001, which is
    // 9.
    var bitMask0 = 0
    var outcome: String? = null
    var requestId: String? = null
    var acceptedRequestId: String? = null
    var matchId: String? = null
    var threadId: String? = null
    while (readAll) {
      // Elements arrive in input order, and the loop runs until the decoder reports DECODE_DONE.
      when (val it = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          readAll = false
        }

        0 -> {
          // The outcome is read as a non-null string, unlike the identifiers below.
          outcome = composite.decodeStringElement(descriptor, it)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          // An explicit null in the input still sets the bit, so the mask tells a null value apart
          // from an absent key.
          requestId = composite.decodeNullableSerializableElement(descriptor, it, String.serializer(), requestId)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          acceptedRequestId = composite.decodeNullableSerializableElement(descriptor, it, String.serializer(), acceptedRequestId)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          matchId = composite.decodeNullableSerializableElement(descriptor, it, String.serializer(), matchId)
          bitMask0 = bitMask0 or 0b1000
        }

        4 -> {
          threadId = composite.decodeNullableSerializableElement(descriptor, it, String.serializer(), threadId)
          bitMask0 = bitMask0 or 0b10000
        }

        else -> throw UnknownFieldException(it)
      }
    }
    // Closes the structure after all elements have been read.
    composite.endStructure(descriptor)
    // If the outcome never appeared, it reaches the constructor as null with bit 0 clear.
    return SendRequestResultDto(bitMask0, outcome, requestId, acceptedRequestId, matchId,
    threadId)
  }

  override fun serialize(encoder: Encoder, value: SendRequestResultDto) {
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    // Written on every call, with no check for a default.
    output.encodeStringElement(descriptor, 0, value.outcome)
    // For example, a value whose only non-null identifiers are matchId and threadId is written as
    // outcome, matchId and threadId when the format does not ask for defaults.
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.requestId != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.requestId)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.acceptedRequestId != null) {
      output.encodeNullableSerializableElement(descriptor, 2, String.serializer(),
      value.acceptedRequestId)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.matchId != null) {
      output.encodeNullableSerializableElement(descriptor, 3, String.serializer(),
      value.matchId)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.threadId != null) {
      output.encodeNullableSerializableElement(descriptor, 4, String.serializer(),
      value.threadId)
    }
    // Ends the structure that was opened at the start of this method.
    output.endStructure(descriptor)
  }
}
