/*
 * Reads and writes NotificationDto by hand against a ten-element class descriptor. The descriptor
 * fixes each element's name and index, childSerializers lists the element serializers in the same
 * order, and deserialize and serialize address elements by those same indices, so all four must
 * stay aligned. Decoding fills local defaults, then builds the object, throwing
 * MissingFieldException when no _id was read. Encoding skips elements that still hold those
 * defaults unless the format asks for them.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object NotificationDtoSerializer : GeneratedSerializer<app.data.model.NotificationDto> {
    /**
     * Element order here defines the indices 0 to 9; elements 1 to 9 are optional, so a payload
     * with only _id passes the format's own checks.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.NotificationDto") {
            element("_id", String.serializer().descriptor, isOptional = false)
            element("_creationTime", Double.serializer().descriptor, isOptional = true)
            element("title", String.serializer().descriptor, isOptional = true)
            element("body", String.serializer().descriptor, isOptional = true)
            element("tag", String.serializer().nullable.descriptor, isOptional = true)
            element("url", String.serializer().nullable.descriptor, isOptional = true)
            element("channel", NotificationChannelSerializer.nullable.descriptor, isOptional = true)
            // Unlike channel, status is non-nullable here; an absent status is replaced by UNKNOWN
            // in deserialize.
            element("status", NotificationStatusSerializer.descriptor, isOptional = true)
            element("createdAt", Double.serializer().descriptor, isOptional = true)
            element("seenAt", Double.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Entry i must be the serializer used for descriptor element i; channel and the string and
     * double fields that may be null are wrapped in nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
            String.serializer(),
            Double.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            NotificationChannelSerializer.nullable,
            NotificationStatusSerializer,
            Double.serializer(),
            Double.serializer().nullable,
        )

    /**
     * Each local starts at the value used when its key is absent; a repeated key simply overwrites
     * the earlier value.
     */
    override fun deserialize(decoder: Decoder): app.data.model.NotificationDto = decoder.decodeStructure(descriptor) {
        var id: String? = null
        var creationTime = 0.0
        var title = ""
        var body = ""
        var tag: String? = null
        var url: String? = null
        var channel: NotificationChannel? = null
        var status: NotificationStatus? = null
        var createdAt = 0.0
        var seenAt: Double? = null
        while (true) {
            // decodeElementIndex yields indices in payload order, not descriptor order; -1 means
            // the structure is finished, and any index outside 0 to 9 throws
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> id = decodeStringElement(descriptor, 0)
                1 -> creationTime = decodeDoubleElement(descriptor, 1)
                2 -> title = decodeStringElement(descriptor, 2)
                3 -> body = decodeStringElement(descriptor, 3)
                // Nullable elements accept an explicit null, which resets the local to null even
                // if the key appeared earlier.
                4 -> tag = (decodeNullableSerializableElement(descriptor, 4, String.serializer(), tag))
                5 -> url = (decodeNullableSerializableElement(descriptor, 5, String.serializer(), url))
                6 -> channel = (decodeNullableSerializableElement(descriptor, 6, NotificationChannelSerializer, channel))
                // status goes through the non-nullable path, so the local stays null only when the
                // key never appears.
                7 -> status = decodeSerializableElement(descriptor, 7, NotificationStatusSerializer, status)
                8 -> createdAt = decodeDoubleElement(descriptor, 8)
                9 -> seenAt = (decodeNullableSerializableElement(descriptor, 9, Double.serializer(), seenAt))
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        // _id is the only required element
        return@decodeStructure app.data.model.NotificationDto(
            id = id ?: throw MissingFieldException("_id", descriptor.serialName), 
            creationTime = creationTime, 
            title = title, 
            body = body, 
            tag = tag, 
            url = url, 
            channel = channel, 
            status = status ?: NotificationStatus.UNKNOWN, 
            createdAt = createdAt, 
            seenAt = seenAt, 
        )
    }

    /**
     * Element 0 is always written; elements 1 to 9 each compare against the defaults deserialize
     * starts from, so a value holding only defaults encodes as just _id when defaults are not
     * requested.
     */
    override fun serialize(encoder: Encoder, value: app.data.model.NotificationDto) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // Optional elements are written only when they differ from their defaults or the format asks for defaults
            if (shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) { encodeDoubleElement(descriptor, 1, value.creationTime) }
            if (shouldEncodeElementDefault(descriptor, 2) || value.title != "") { encodeStringElement(descriptor, 2, value.title) }
            if (shouldEncodeElementDefault(descriptor, 3) || value.body != "") { encodeStringElement(descriptor, 3, value.body) }
            if (shouldEncodeElementDefault(descriptor, 4) || value.tag != null) { encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.tag) }
            if (shouldEncodeElementDefault(descriptor, 5) || value.url != null) { encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.url) }
            if (shouldEncodeElementDefault(descriptor, 6) || value.channel != null) { encodeNullableSerializableElement(descriptor, 6, NotificationChannelSerializer, value.channel) }
            // A status of UNKNOWN is omitted by default, which matches deserialize turning an
            // absent status back into UNKNOWN.
            if (shouldEncodeElementDefault(descriptor, 7) || value.status != NotificationStatus.UNKNOWN) { encodeSerializableElement(descriptor, 7, NotificationStatusSerializer, value.status) }
            if (shouldEncodeElementDefault(descriptor, 8) || value.createdAt.compareTo(0.0) != 0) { encodeDoubleElement(descriptor, 8, value.createdAt) }
            // When the format requests defaults, a null seenAt is written as an explicit null.
            if (shouldEncodeElementDefault(descriptor, 9) || value.seenAt != null) { encodeNullableSerializableElement(descriptor, 9, Double.serializer(), value.seenAt) }
        }
    }
}
