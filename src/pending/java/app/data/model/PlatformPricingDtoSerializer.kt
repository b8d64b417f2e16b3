/*
 * Converts a platform pricing record to and from a structured format as six optional elements:
 * five nested pricing objects and one boolean flag. The descriptor is built once in init and both
 * directions use it, so element positions 0 to 5 tie the descriptor, the child serializers, the
 * decode branches and the encode calls together. Decoding takes element indices from the decoder
 * until it reports completion, keeps each value and a bit mask of the elements seen, then builds
 * the record from them. Encoding writes the elements in index order and skips those equal to a
 * freshly built default.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PlatformPricingDtoSerializer : GeneratedSerializer<PlatformPricingDto> {
  /**
   * Assigned exactly once in init; every other member reads this same instance.
   */
  override val descriptor: SerialDescriptor

  init {
    val result = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.PlatformPricingDto", this, 6)
    // The true flag marks each element optional, so input that lacks any of them still decodes.
    result.addElement("mediaBilling", true)
    result.addElement("vaultShare", true)
    result.addElement("welcomeGift", true)
    result.addElement("requireTokensForMatchRequests", true)
    result.addElement("profileViewsUnlock", true)
    result.addElement("messagingInsights", true)
    descriptor = result
  }

  /**
   * The order must match the descriptor: entry n is the serializer for element n.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(MediaBillingPricingDto.serializer(), VaultSharePricingDto.serializer(),
    WelcomeGiftPricingDto.serializer(), Boolean.serializer(), ProfileViewsUnlockPricingDto.serializer(),
    MessagingInsightsPricingDto.serializer())
  }

  override fun deserialize(decoder: Decoder): PlatformPricingDto {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    // Elements missing from the input leave these locals at their starting null or false.
    var mediaBilling: MediaBillingPricingDto? = null
    var vaultShare: VaultSharePricingDto? = null
    var welcomeGift: WelcomeGiftPricingDto? = null
    var requireTokensForMatchRequests = false
    var profileViewsUnlock: ProfileViewsUnlockPricingDto? = null
    var messagingInsights: MessagingInsightsPricingDto? = null
    var readAll = true
    // Each element index n sets bit n, so index 0 sets 0b1 and index 5 sets 0b100000; input
    // holding only mediaBilling and welcomeGift ends with 0b101, which is 5.
    var bitMask0 = 0
    while (readAll) {
      // The decoder returns indices in input order, not always 0 to 5, and the loop stops only on
      // DECODE_DONE.
      when (val it = composite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          readAll = false
        }

        0 -> {
          // The current value is handed back as the previous value, which the decoder receives
          // again if the same key repeats.
          mediaBilling = composite.decodeSerializableElement(descriptor, it,
          MediaBillingPricingDto.serializer(), mediaBilling)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          vaultShare = composite.decodeSerializableElement(descriptor, it,
          VaultSharePricingDto.serializer(), vaultShare)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          welcomeGift = composite.decodeSerializableElement(descriptor, it,
          WelcomeGiftPricingDto.serializer(), welcomeGift)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          requireTokensForMatchRequests = composite.decodeBooleanElement(descriptor, it)
          bitMask0 = bitMask0 or 0b1000
        }

        4 -> {
          profileViewsUnlock = composite.decodeSerializableElement(descriptor, it,
          ProfileViewsUnlockPricingDto.serializer(), profileViewsUnlock)
          bitMask0 = bitMask0 or 0b10000
        }

        5 -> {
          messagingInsights = composite.decodeSerializableElement(descriptor, it,
          MessagingInsightsPricingDto.serializer(), messagingInsights)
          bitMask0 = bitMask0 or 0b100000
        }

        else -> throw UnknownFieldException(it)
      }
    }
    // Ends the structure only after the loop has consumed every element.
    composite.endStructure(descriptor)
    // The presence mask goes first, followed by all six values, including any still null.
    return PlatformPricingDto(bitMask0, mediaBilling, vaultShare, welcomeGift,
    requireTokensForMatchRequests, profileViewsUnlock, messagingInsights)
  }

  /**
   * Writes only within one begin/end structure pair, and the element indices match the decode
   * branches.
   */
  override fun serialize(encoder: Encoder, value: PlatformPricingDto) {
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    // Elements equal to their defaults are skipped unless the format asks for them.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.mediaBilling != MediaBillingPricingDto()) {
      output.encodeSerializableElement(descriptor, 0, MediaBillingPricingDto.serializer(),
      value.mediaBilling)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.vaultShare != VaultSharePricingDto()) {
      output.encodeSerializableElement(descriptor, 1, VaultSharePricingDto.serializer(),
      value.vaultShare)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.welcomeGift != WelcomeGiftPricingDto()) {
      output.encodeSerializableElement(descriptor, 2, WelcomeGiftPricingDto.serializer(),
      value.welcomeGift)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || !value.requireTokensForMatchRequests) {
      output.encodeBooleanElement(descriptor, 3, value.requireTokensForMatchRequests)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.profileViewsUnlock != ProfileViewsUnlockPricingDto()) {
      output.encodeSerializableElement(descriptor, 4, ProfileViewsUnlockPricingDto.serializer(),
      value.profileViewsUnlock)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.messagingInsights != MessagingInsightsPricingDto()) {
      output.encodeSerializableElement(descriptor, 5, MessagingInsightsPricingDto.serializer(),
      value.messagingInsights)
    }
    // Closes the structure opened above; without it the format's output for this record is left
    // unfinished.
    output.endStructure(descriptor)
  }
}
