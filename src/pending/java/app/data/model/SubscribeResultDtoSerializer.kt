/*
 * Converts SubscribeResultDto to and from a structured format by hand, through the
 * GeneratedSerializer contract of kotlinx.serialization. The init block builds one six-element
 * descriptor that both deserialize and serialize address by index 0 to 5, in the same order as
 * childSerializers and the constructor arguments. Only subscriptionId is required. The other five
 * fields fall back to empty strings or 0.0, and on output they are left out when they hold those
 * values.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SubscribeResultDtoSerializer : GeneratedSerializer<SubscribeResultDto> {
  override val descriptor: SerialDescriptor

  init {
    // The element count of 6 must equal the number of addElement calls and the indices used below.
    // The serial name is what MissingFieldException reports.
    val initializedDescriptor = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.SubscribeResultDto", this, 6)
    // The second argument is optionality: false makes subscriptionId required, and true lets each
    // of the five later elements be absent.
    initializedDescriptor.addElement("subscriptionId", false)
    initializedDescriptor.addElement("instructions", true)
    initializedDescriptor.addElement("shortRef", true)
    initializedDescriptor.addElement("agencyPhone", true)
    initializedDescriptor.addElement("agencyName", true)
    initializedDescriptor.addElement("amountXof", true)
    descriptor = initializedDescriptor
  }

  /**
   * One serializer per element in descriptor order: five strings, then a Double for amountXof.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), Double.serializer())

  override fun deserialize(decoder: Decoder): SubscribeResultDto {
    val input = decoder.beginStructure(descriptor)
    var __index: Int
    var subscriptionId: String? = null
    var instructions = ""
    var shortRef = ""
    var agencyPhone = ""
    var agencyName = ""
    var amountXof = 0.0
    // Reads elements in whatever order the input gives them until DECODE_DONE. A key that appears
    // twice keeps its last value.
    var continueDecoding = true
    while (continueDecoding) {
      __index = input.decodeElementIndex(descriptor)
      when (__index) {
        CompositeDecoder.DECODE_DONE -> continueDecoding = false
        0 -> subscriptionId = input.decodeStringElement(descriptor, 0)
        1 -> instructions = input.decodeStringElement(descriptor, 1)
        2 -> shortRef = input.decodeStringElement(descriptor, 2)
        3 -> agencyPhone = input.decodeStringElement(descriptor, 3)
        4 -> agencyName = input.decodeStringElement(descriptor, 4)
        // Read as a Double, so an input of 1500 becomes 1500.0.
        5 -> amountXof = input.decodeDoubleElement(descriptor, 5)
        else -> throw UnknownFieldException(__index)
      }
    }
    // Ends the structure before validating, so a missing subscriptionId is reported only after the
    // whole object has been read.
    input.endStructure(descriptor)
    // subscriptionId has no default value, so it is required in the input
    if (subscriptionId == null) throw MissingFieldException("subscriptionId", descriptor.serialName)
    // Arguments are passed positionally in element order, so reordering the indices means
    // reordering this call too.
    return SubscribeResultDto(subscriptionId, instructions, shortRef, agencyPhone, agencyName, amountXof)
  }

  override fun serialize(encoder: Encoder, `value`: SubscribeResultDto) {
    val output = encoder.beginStructure(descriptor)
    // Written unconditionally because it is the one required element.
    output.encodeStringElement(descriptor, 0, value.subscriptionId)
    // An optional field is written only if the encoder asks for defaults or the value differs from
    // its default. For example, instructions = "" is skipped unless defaults are requested.
    if ((output.shouldEncodeElementDefault(descriptor, 1)) || value.instructions != "") output.encodeStringElement(descriptor, 1, value.instructions)
    if ((output.shouldEncodeElementDefault(descriptor, 2)) || value.shortRef != "") output.encodeStringElement(descriptor, 2, value.shortRef)
    if ((output.shouldEncodeElementDefault(descriptor, 3)) || value.agencyPhone != "") output.encodeStringElement(descriptor, 3, value.agencyPhone)
    if ((output.shouldEncodeElementDefault(descriptor, 4)) || value.agencyName != "") output.encodeStringElement(descriptor, 4, value.agencyName)
    // compareTo orders -0.0 below 0.0, so amountXof = -0.0 is written while 0.0 is skipped.
    if ((output.shouldEncodeElementDefault(descriptor, 5)) || value.amountXof.compareTo(0.0) != 0) output.encodeDoubleElement(descriptor, 5, value.amountXof)
    output.endStructure(descriptor)
  }
}
