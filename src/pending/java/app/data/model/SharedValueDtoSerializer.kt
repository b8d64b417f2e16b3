/*
 * Converts SharedValueDto to and from an eight-element structure in which only grantId is
 * required. serialize always writes grantId. It writes each other element only when the format
 * asks for defaults or when the value differs from its default, which is DocumentType.UNKNOWN for
 * fieldKey and null for the rest. deserialize accepts elements in any order, records each arrival
 * as one bit of seen1, and passes that mask with the possibly-null values to the SharedValueDto
 * constructor. The element order in the descriptor, childSerializers, serialize and deserialize
 * must stay identical. The file-level suppression silences visibility errors for the library's
 * internal declarations used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Singleton serializer; its descriptor and child serializers are fixed once and shared by all
 * calls.
 */
object SharedValueDtoSerializer : GeneratedSerializer<SharedValueDto> {

    /**
     * elementsCount must equal the eight addElement calls below, and passing this serializer lets
     * the descriptor take element descriptors from childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "org.ixnoro.app.data.model.SharedValueDto",
        generatedSerializer = this@SharedValueDtoSerializer,
        elementsCount = 8
    ).also { pluginClassDesc ->
        pluginClassDesc.addElement(name = "grantId", isOptional = false)
        // Every element after grantId is optional, so input may omit any of them.
        pluginClassDesc.addElement(name = "fieldKey", isOptional = true)
        pluginClassDesc.addElement(name = "vaultItemId", isOptional = true)
        pluginClassDesc.addElement(name = "kind", isOptional = true)
        pluginClassDesc.addElement(name = "caption", isOptional = true)
        pluginClassDesc.addElement(name = "label", isOptional = true)
        pluginClassDesc.addElement(name = "valueText", isOptional = true)
        pluginClassDesc.addElement(name = "fileUrl", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: SharedValueDto) {
        val compositeEncoder = encoder.beginStructure(descriptor = descriptor)
        // grantId has no default check and is written unconditionally, which matches its
        // non-optional descriptor entry.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.grantId
        )
        // With default settings, a fieldKey equal to DocumentType.UNKNOWN is left out entirely; a
        // format that encodes defaults writes it anyway.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 1
            ) || value.fieldKey != DocumentType.UNKNOWN
        ) {
            // fieldKey goes through VaultFieldKey, the same serializer that childSerializers lists
            // at index 1.
            compositeEncoder.encodeSerializableElement(
                descriptor = descriptor,
                index = 1,
                serializer = VaultFieldKey,
                value = value.fieldKey
            )
        }
        // All nullable elements follow one pattern: a null value is skipped unless the format
        // encodes defaults, in which case an explicit null is written.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 2
            ) || value.vaultItemId != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 2,
                serializer = StringSerializer,
                value = value.vaultItemId
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 3
            ) || value.kind != null
        ) {
            // kind is written with GalleryMediaKindSerializer, which childSerializers wraps as
            // nullable for the descriptor.
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 3,
                serializer = GalleryMediaKindSerializer,
                value = value.kind
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 4
            ) || value.caption != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 4,
                serializer = StringSerializer,
                value = value.caption
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 5
            ) || value.label != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 5,
                serializer = StringSerializer,
                value = value.label
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 6
            ) || value.valueText != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 6,
                serializer = StringSerializer,
                value = value.valueText
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor = descriptor,
                index = 7
            ) || value.fileUrl != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 7,
                serializer = StringSerializer,
                value = value.fileUrl
            )
        }
        compositeEncoder.endStructure(descriptor = descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The nullable wrappers are built once per call and shared across the five nullable string
        // slots; the array order must stay index-aligned with the descriptor.
        val stringSerializerNullable = StringSerializer.nullable
        val kindSerializerNullable = GalleryMediaKindSerializer.nullable
        return arrayOf(
            StringSerializer,
            VaultFieldKey,
            stringSerializerNullable,
            kindSerializerNullable,
            stringSerializerNullable,
            stringSerializerNullable,
            stringSerializerNullable,
            stringSerializerNullable
        )
    }

    /**
     * Every local starts as null, including grantId and fieldKey, so absent keys reach the
     * constructor as null and only seen1 records whether they were present.
     */
    override fun deserialize(decoder: Decoder): SharedValueDto {
        var grantId: String? = null
        var fieldKey: DocumentType? = null
        var vaultItemId: String? = null
        // kind is typed GalleryItemKind2 while its serializer is GalleryMediaKindSerializer; the
        // two must keep agreeing on that type.
        var kind: GalleryItemKind2? = null
        var caption: String? = null
        var label: String? = null
        var valueText: String? = null
        var fileUrl: String? = null
        // Bit i is set once element i has been read
        var seen1 = 0
        val compositeDecoder = decoder.beginStructure(descriptor = descriptor)
        var loop = true
        while (loop) {
            // -1 ends the loop; elements arrive in input order, and any key may come in any
            // position.
            when (val elementIndex = compositeDecoder.decodeElementIndex(
                descriptor = descriptor
            )) {
                -1 -> {
                    loop = false
                }

                0 -> {
                    grantId = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    seen1 = seen1 or 1
                }

                1 -> {
                    // previousValue hands over any value already read for a repeated key, so the
                    // format may merge with it or replace it.
                    fieldKey = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = VaultFieldKey,
                        previousValue = fieldKey
                    )
                    seen1 = seen1 or 2
                }

                2 -> {
                    // An explicit null decodes to null yet still sets bit 4, so seen1 tells an
                    // absent key apart from a null one.
                    vaultItemId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = StringSerializer,
                        previousValue = vaultItemId
                    )
                    seen1 = seen1 or 4
                }

                3 -> {
                    kind = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = GalleryMediaKindSerializer,
                        previousValue = kind
                    )
                    seen1 = seen1 or 8
                }

                4 -> {
                    caption = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = StringSerializer,
                        previousValue = caption
                    )
                    // Example: input with only grantId and caption sets bits 1 and 16, so seen1
                    // becomes 17; all eight keys give 255.
                    seen1 = seen1 or 16
                }

                5 -> {
                    label = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 5,
                        deserializer = StringSerializer,
                        previousValue = label
                    )
                    seen1 = seen1 or 32
                }

                6 -> {
                    valueText = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = StringSerializer,
                        previousValue = valueText
                    )
                    seen1 = seen1 or 64
                }

                7 -> {
                    fileUrl = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 7,
                        deserializer = StringSerializer,
                        previousValue = fileUrl
                    )
                    seen1 = seen1 or 128
                }

                else -> {
                    // Indices beyond 0..7 abort decoding, and the exception carries the offending
                    // index.
                    throw UnknownFieldException(
                        index = elementIndex
                    )
                }
            }
        }
        compositeDecoder.endStructure(descriptor = descriptor)
        // Named arguments keep each decoded value bound to its own parameter, and seen carries the
        // presence mask.
        return SharedValueDto(
            seen = seen1,
            grantId = grantId,
            fieldKey = fieldKey,
            vaultItemId = vaultItemId,
            kind = kind,
            caption = caption,
            label = label,
            valueText = valueText,
            fileUrl = fileUrl
        )
    }
}
