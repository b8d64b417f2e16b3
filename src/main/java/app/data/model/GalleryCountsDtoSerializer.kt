/*
 * Converts GalleryCountsDto to and from a structure of two doubles, with photos at index 0 and
 * videos at index 1. The descriptor fixes those indices, and both serialize and deserialize work
 * through them between beginStructure and endStructure. Both elements are optional, so a count of
 * 0.0 is left out on write, and a missing count reads back as 0.0.
 */
package app.data.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object GalleryCountsDtoSerializer : GeneratedSerializer<GalleryCountsDto> {
    /**
     * Entries must stay in the same order as the descriptor indices, and both entries are doubles.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Double.serializer(),
            Double.serializer(),
        )
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.GalleryCountsDto") {
        element("photos", Double.serializer().descriptor, isOptional = true)
        element("videos", Double.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: GalleryCountsDto) {
        val output = encoder.beginStructure(descriptor)
        // Default values are skipped unless the format asks for them
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.photos.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 0, value.photos)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.videos.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 1, value.videos)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GalleryCountsDto {
        val input = decoder.beginStructure(descriptor)
        var photos = 0.0
        var videos = 0.0
        // Fields can arrive in any order. A repeated index overwrites the earlier value, and any
        // index other than 0 or 1 ends decoding with an exception.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> photos = input.decodeDoubleElement(descriptor, 0)
                1 -> videos = input.decodeDoubleElement(descriptor, 1)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        return GalleryCountsDto(photos, videos)
    }
}
