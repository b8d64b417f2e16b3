/*
 * Reads and writes MyGalleryItemDto as a six-element structure keyed by serial names. The
 * descriptor built in init fixes each element's index. childSerializers lists one serializer per
 * index in that same order, and deserialize and serialize branch on the same indices, so all of
 * them must change together. Decoding records which elements arrived in a bit mask and hands that
 * mask to the MyGalleryItemDto constructor along with the values. Encoding skips optional elements
 * that hold their default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object MyGalleryItemDtoSerializer: GeneratedSerializer<MyGalleryItemDto>{
  override val descriptor: SerialDescriptor
  init {
    // The third argument sizes the descriptor for six elements, one for each addElement call. The
    // boolean on each call marks whether the element may be absent, and only "_id" is marked as
    // required.
    val serialDesc = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MyGalleryItemDto", this, 6)
    serialDesc.addElement("_id", false)
    serialDesc.addElement("kind", true)
    serialDesc.addElement("url", true)
    serialDesc.addElement("caption", true)
    serialDesc.addElement("order", true)
    serialDesc.addElement("sharedWith", true)
    descriptor = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Entry 5 of the class's own serializers table supplies the serializer for sharedWith.
    val serializers = MyGalleryItemDto.serializers
    return arrayOf(
      StringSerializer,
      GalleryMediaKindSerializer,
      StringSerializer.nullable,
      StringSerializer.nullable,
      DoubleSerializer,
      serializers[5].value
    )
  }

  override fun deserialize(decoder: Decoder): MyGalleryItemDto {
    val desc = descriptor
    val input = decoder.beginStructure(desc)
    val serializers = MyGalleryItemDto.serializers
    // bit n of the mask is set once element n has been read
    var mask = 0
    var id: String? = null
    var kind: GalleryItemKind2? = null
    var url: String? = null
    var caption: String? = null
    var order = 0.0
    var sharedWith: List<Any>? = null
    var reading = true
    while (reading) {
      // Elements may arrive in any order, and -1 means the structure has ended. A repeated key
      // overwrites the earlier value and sets the same bit again.
      val index = input.decodeElementIndex(desc)
      when (index) {
        -1 -> reading = false
        0 -> {
          id = input.decodeStringElement(desc, 0)
          mask = mask or 1
        }
        1 -> {
          // The value read so far is passed in as the previous value, so the decoder has it if the
          // key repeats.
          kind = input.decodeSerializableElement(desc, 1, GalleryMediaKindSerializer, kind)
          mask = mask or 2
        }
        2 -> {
          url = input.decodeNullableSerializableElement(desc, 2, StringSerializer, url)
          mask = mask or 4
        }
        3 -> {
          caption = input.decodeNullableSerializableElement(desc, 3, StringSerializer, caption)
          mask = mask or 8
        }
        4 -> {
          order = input.decodeDoubleElement(desc, 4)
          mask = mask or 16
        }
        5 -> {
          sharedWith = input.decodeSerializableElement(desc, 5, serializers[5].value as KSerializer<List<Any>>, sharedWith)
          mask = mask or 32
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(desc)
    return MyGalleryItemDto(mask, id, kind, url, caption, order, sharedWith)
  }

  override fun serialize(encoder: Encoder, value: MyGalleryItemDto) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    // The id is written every time, with no default check.
    output.encodeStringElement(desc, 0, value.id)
    // optional elements are written only when they differ from their defaults
    if (output.shouldEncodeElementDefault(desc, 1) || !value.kind.equals(GalleryItemKind2.UNKNOWN)) {
      output.encodeSerializableElement(desc, 1, GalleryMediaKindSerializer, value.kind)
    }
    if (output.shouldEncodeElementDefault(desc, 2) || value.url != null) {
      output.encodeNullableSerializableElement(desc, 2, StringSerializer, value.url)
    }
    if (output.shouldEncodeElementDefault(desc, 3) || value.caption != null) {
      output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.caption)
    }
    // With defaults off, an order of 0.0 is skipped, while 2.5 or -0.0 is written, because
    // compareTo tells -0.0 apart from 0.0.
    if (output.shouldEncodeElementDefault(desc, 4) || !value.order.compareTo(0.0).equals(0)) {
      output.encodeDoubleElement(desc, 4, value.order)
    }
    // List equality compares contents, so any empty list counts as the default and is left out.
    if (output.shouldEncodeElementDefault(desc, 5) || !value.sharedWith.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 5, MyGalleryItemDto.serializers[5].value as KSerializer<List<Any>>, value.sharedWith)
    }
    output.endStructure(desc)
  }

}
