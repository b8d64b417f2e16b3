/*
 * Reads and writes a BonusDetailDto through kotlinx.serialization as a structure of four optional
 * double elements: referral, welcome, transfer and sponsorRefund. The descriptor fixes each
 * element's index from 0 to 3, and both deserialize and serialize address the elements by those
 * same indices. Decoding starts every value at 0.0 and overwrites only the keys that are present.
 * Encoding drops any value equal to 0.0 unless the encoder asks for defaults, so a zero and a
 * missing key come back as the same object.
 */
package app.data.model

import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.*

@OptIn(InternalSerializationApi::class)
public object BonusDetailDtoSerializer : GeneratedSerializer<BonusDetailDto> {
  // The order of these element calls sets the indices 0 to 3 used below, so swapping two lines
  // would swap which field each key is read into.
  override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("org.ixnoro.app.data.model.BonusDetailDto") {
        element("referral", childSerializers()[0].descriptor, isOptional = true)
        element("welcome", childSerializers()[1].descriptor, isOptional = true)
        element("transfer", childSerializers()[2].descriptor, isOptional = true)
        element("sponsorRefund", childSerializers()[3].descriptor, isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer())

  override fun deserialize(decoder: Decoder): BonusDetailDto {
    val compositeDecoder = decoder.beginStructure(descriptor)
    var flags = 0
    // Starting at 0.0 makes absent keys read as zero. For example, input holding only welcome = 5
    // yields BonusDetailDto(0.0, 5.0, 0.0, 0.0).
    var referral = 0.0
    var welcome = 0.0
    var transfer = 0.0
    var sponsorRefund = 0.0
    // Indices arrive in the decoder's order, not the descriptor's. The value -1 is the library's
    // done marker, and any index outside 0 to 3 raises SerializationException.
    while (true) {
      val index = compositeDecoder.decodeElementIndex(descriptor)
      when (index) {
        -1 ->
          break
        0 -> { referral = compositeDecoder.decodeDoubleElement(descriptor, 0); flags = flags or 0x1 }
        1 -> { welcome = compositeDecoder.decodeDoubleElement(descriptor, 1); flags = flags or 0x2 }
        2 -> { transfer = compositeDecoder.decodeDoubleElement(descriptor, 2); flags = flags or 0x4 }
        3 -> { sponsorRefund = compositeDecoder.decodeDoubleElement(descriptor, 3); flags = flags or 0x8 }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    // The structure is closed only after the loop has seen the done marker, before the object is
    // built from the collected values.
    compositeDecoder.endStructure(descriptor)
    return BonusDetailDto(
        referral,
        welcome,
        transfer,
        sponsorRefund,
    )
  }

  override fun serialize(encoder: Encoder, value: BonusDetailDto) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    // A value is written when it differs from 0.0, or when the encoder's settings ask for default
    // values to be encoded.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || !(value.referral.compareTo(0.0) == 0)) {
      compositeEncoder.encodeDoubleElement(descriptor, 0, value.referral)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || !(value.welcome.compareTo(0.0) == 0)) {
      compositeEncoder.encodeDoubleElement(descriptor, 1, value.welcome)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || !(value.transfer.compareTo(0.0) == 0)) {
      compositeEncoder.encodeDoubleElement(descriptor, 2, value.transfer)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || !(value.sponsorRefund.compareTo(0.0) == 0)) {
      compositeEncoder.encodeDoubleElement(descriptor, 3, value.sponsorRefund)
    }
    compositeEncoder.endStructure(descriptor)
  }
}
