/*
 * Reads and writes a MatchDto through kotlinx.serialization as a structure of eight elements, of
 * which only _id is required. The descriptor, childSerializers and the index branches in both
 * methods share one element order, so a change to one must be made in all three. Decoding fills a
 * missing status with MatchStatus.UNKNOWN and a missing threadId with an empty string, and leaves
 * the nullable fields null. Encoding skips each element whose value equals that fallback unless
 * the encoder asks for defaults, so such objects round-trip unchanged. Nested profiles go through
 * PublicProfileDtoSerializer and status through MatchStatus2.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.*

@OptIn(InternalSerializationApi::class)
object MatchDtoSerializer : GeneratedSerializer<MatchDto> {
  // The second argument marks an element optional, and _id is the only one marked required. The
  // count of 8 passed above matches the eight addElement calls.
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MatchDto", this, 8).apply {
        addElement("_id", false)
        addElement("_creationTime", true)
        addElement("status", true)
        addElement("threadId", true)
        addElement("closedAt", true)
        addElement("closeReason", true)
        addElement("otherProfile", true)
        addElement("otherOwnerProfileId", true)
      }

  // Entry positions pair with the descriptor indices. threadId uses a non-null string serializer,
  // while closedAt, closeReason, otherProfile and otherOwnerProfileId use nullable ones.
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      Double.serializer(),
      MatchStatus2,
      String.serializer(),
      Double.serializer().nullable,
      String.serializer().nullable,
      PublicProfileDtoSerializer.nullable,
      String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): MatchDto {
    val compositeDecoder = decoder.beginStructure(descriptor)
    var flags = 0
    var id: String? = null
    var creationTime = 0.0
    // This stays null until a status element is read, so the constructor call below can tell that
    // status was absent and substitute MatchStatus.UNKNOWN.
    var status: MatchStatus? = null
    var threadId: String? = null
    var closedAt: Double? = null
    var closeReason: String? = null
    var otherProfile: PublicProfileDto? = null
    var otherOwnerProfileId: String? = null
    while (true) {
      val index = compositeDecoder.decodeElementIndex(descriptor)
      when (index) {
        -1 ->
          break
        0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); flags = flags or 0x1 }
        1 -> { creationTime = compositeDecoder.decodeDoubleElement(descriptor, 1); flags = flags or 0x2 }
        // The current status is passed as the previous value, which the decoder may use if the key
        // repeats.
        2 -> { status = compositeDecoder.decodeSerializableElement(descriptor, 2, MatchStatus2, status); flags = flags or 0x4 }
        3 -> { threadId = compositeDecoder.decodeStringElement(descriptor, 3); flags = flags or 0x8 }
        4 -> { closedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, Double.serializer(), closedAt); flags = flags or 0x10 }
        5 -> { closeReason = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), closeReason); flags = flags or 0x20 }
        6 -> { otherProfile = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, PublicProfileDtoSerializer, otherProfile); flags = flags or 0x40 }
        7 -> { otherOwnerProfileId = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), otherOwnerProfileId); flags = flags or 0x80 }
        else -> throw B7.o_2(index)
      }
    }
    compositeDecoder.endStructure(descriptor)
    // requireNotNull throws IllegalArgumentException when the input never held an _id element, for
    // example an object with only status and threadId.
    return MatchDto(
        id = requireNotNull(id),
        creationTime = creationTime,
        status = status ?: MatchStatus.UNKNOWN,
        threadId = threadId ?: "",
        closedAt = closedAt,
        closeReason = closeReason,
        otherProfile = otherProfile,
        otherOwnerProfileId = otherOwnerProfileId,
    )
  }

  override fun serialize(encoder: Encoder, value: MatchDto) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    // _id is written unconditionally because decoding cannot build a MatchDto without it.
    compositeEncoder.encodeStringElement(descriptor, 0, value.id)
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || !(value.creationTime.compareTo(0.0) == 0)) {
      compositeEncoder.encodeDoubleElement(descriptor, 1, value.creationTime)
    }
    // Skipping UNKNOWN loses nothing, because the decoder maps an absent status back to UNKNOWN.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.status != MatchStatus.UNKNOWN) {
      compositeEncoder.encodeSerializableElement(descriptor, 2, MatchStatus2, value.status)
    }
    // An empty threadId is omitted, and decoding an absent threadId yields an empty string again.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.threadId != "") {
      compositeEncoder.encodeStringElement(descriptor, 3, value.threadId)
    }
    // A null closedAt, and each nullable field below, is left out rather than written as null, and
    // decoding an absent key gives null again.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.closedAt != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.closedAt)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.closeReason != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.closeReason)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.otherProfile != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 6, PublicProfileDtoSerializer, value.otherProfile)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.otherOwnerProfileId != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.otherOwnerProfileId)
    }
    compositeEncoder.endStructure(descriptor)
  }
}
