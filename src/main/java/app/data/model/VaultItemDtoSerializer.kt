/*
 * Converts VaultItemDto to and from a structured format across thirteen elements, of which only
 * _id is required. serialize always writes _id. Every other element is written only when the
 * encoder asks for defaults or the value differs from its default: 0.0 for the two doubles,
 * UNKNOWN for fieldKey, null for the nullable fields, false for the three booleans and "PRIVATE"
 * for visibility. deserialize reads elements in any order, records each one in a bit mask and
 * rejects input without _id. It then hands the mask and the resolved values to the VaultItemDto
 * constructor. Element indexes in descriptor, childSerializers and the code below must stay in the
 * same order.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VaultItemDtoSerializer : GeneratedSerializer<VaultItemDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.ixnoro.app.data.model.VaultItemDto") {
            // _id is the only element without isOptional, which matches the missing-field check in
            // deserialize.
            element("_id", String.serializer().descriptor)
            element("_creationTime", Double.serializer().descriptor, isOptional = true)
            // A missing fieldKey becomes PhotoType.UNKNOWN, and serialize omits that value.
            element("fieldKey", PhotoType.serializer().descriptor, isOptional = true)
            // Nullable descriptors let input carry an explicit null here. deserialize then sets
            // the bit and stores null, the same result as leaving the key out.
            element("label", String.serializer().nullable.descriptor, isOptional = true)
            element("valueText", String.serializer().nullable.descriptor, isOptional = true)
            // The three booleans (hasFile, derived, canBePublic) default to false.
            element("hasFile", Boolean.serializer().descriptor, isOptional = true)
            element("fileUrl", String.serializer().nullable.descriptor, isOptional = true)
            element("derived", Boolean.serializer().descriptor, isOptional = true)
            element("visibility", String.serializer().descriptor, isOptional = true)
            element("canBePublic", Boolean.serializer().descriptor, isOptional = true)
            element("updatedAt", Double.serializer().descriptor, isOptional = true)
            // After decoding this holds null (absent or explicit null), true or false.
            element("photoPendingValidation", Boolean.serializer().nullable.descriptor, isOptional = true)
            // photoRejection is decoded by PhotoRejectionDto.serializer(). Both an absent value and
            // an explicit null give null.
            element("photoRejection", PhotoRejectionDto.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Must list one serializer per descriptor element in the same order, with the nullable
     * wrappers matching the nullable descriptors above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Double.serializer(),
        PhotoType.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer(),
        Boolean.serializer(),
        Double.serializer(),
        Boolean.serializer().nullable,
        PhotoRejectionDto.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: VaultItemDto) {
        val structuredOutput = encoder.beginStructure(descriptor)
        // _id has no default, so it is written unconditionally.
        structuredOutput.encodeStringElement(descriptor, 0, value.id)
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        // PhotoType.serializer() writes the value, and UNKNOWN is skipped unless defaults are
        // encoded.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 2) || value.fieldKey != PhotoType.UNKNOWN) {
            structuredOutput.encodeSerializableElement(
                descriptor = descriptor,
                index = 2,
                serializer = PhotoType.serializer(),
                value = value.fieldKey,
            )
        }
        // Nullable elements are written only when non-null, so a null label is normally omitted
        // rather than written out as null.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 3) || value.label != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 3,
                serializer = String.serializer(),
                value = value.label,
            )
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 4) || value.valueText != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 4,
                serializer = String.serializer(),
                value = value.valueText,
            )
        }
        // Booleans are written only when true, e.g. a hasFile of false is left out.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 5) || value.hasFile) {
            structuredOutput.encodeBooleanElement(descriptor, 5, value.hasFile)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 6) || value.fileUrl != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 6,
                serializer = String.serializer(),
                value = value.fileUrl,
            )
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 7) || value.derived) {
            structuredOutput.encodeBooleanElement(descriptor, 7, value.derived)
        }
        // Any visibility other than exactly "PRIVATE" is written, including an empty string.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 8) || value.visibility != "PRIVATE") {
            structuredOutput.encodeStringElement(descriptor, 8, value.visibility)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 9) || value.canBePublic) {
            structuredOutput.encodeBooleanElement(descriptor, 9, value.canBePublic)
        }
        // An updatedAt of 0.0 is omitted, just as creationTime is.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 10) || value.updatedAt.compareTo(0.0) != 0) {
            structuredOutput.encodeDoubleElement(descriptor, 10, value.updatedAt)
        }
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 11) || value.photoPendingValidation != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 11,
                serializer = Boolean.serializer(),
                value = value.photoPendingValidation,
            )
        }
        // The nested value is encoded by PhotoRejectionDto.serializer(), which applies its own
        // default-skipping rules to note and decidedAt.
        if (structuredOutput.shouldEncodeElementDefault(descriptor, 12) || value.photoRejection != null) {
            structuredOutput.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 12,
                serializer = PhotoRejectionDto.serializer(),
                value = value.photoRejection,
            )
        }
        structuredOutput.endStructure(descriptor)
    }

    /**
     * Each local starts as null and is set only when its element appears. For nullable fields,
     * only the mask tells an explicit null apart from a missing key.
     */
    override fun deserialize(decoder: Decoder): VaultItemDto = decoder.decodeStructure(descriptor) {
        var id: String? = null
        var creationTime: Double? = null
        var fieldKey: PhotoType? = null
        var label: String? = null
        var valueText: String? = null
        var hasFile: Boolean? = null
        var fileUrl: String? = null
        var derived: Boolean? = null
        var visibility: String? = null
        var canBePublic: Boolean? = null
        var updatedAt: Double? = null
        var photoPendingValidation: Boolean? = null
        var photoRejection: PhotoRejectionDto? = null
        // Bit i (1 shl i) marks element i as read, so the 13 elements use bits 0..12, up to
        // 0b1_1111_1111_1111 = 8191.
        val bitMask0 = intArrayOf(0)
        while (true) {
            // Elements arrive in input order, not descriptor order, and a repeated key replaces
            // the earlier value. An index outside 0..12 throws SerializationException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    id = decodeStringElement(descriptor, 0)
                    bitMask0[0] = bitMask0[0] or 0b1
                }
                1 -> {
                    creationTime = decodeDoubleElement(descriptor, 1)
                    bitMask0[0] = bitMask0[0] or 0b10
                }
                2 -> {
                    // previousValue hands any value already decoded for this element to the
                    // decoder.
                    fieldKey = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = PhotoType.serializer(),
                        previousValue = fieldKey,
                    )
                    bitMask0[0] = bitMask0[0] or 0b100
                }
                3 -> {
                    label = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = String.serializer(),
                        previousValue = label,
                    )
                    bitMask0[0] = bitMask0[0] or 0b1000
                }
                4 -> {
                    valueText = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = String.serializer(),
                        previousValue = valueText,
                    )
                    bitMask0[0] = bitMask0[0] or 0b10000
                }
                5 -> {
                    hasFile = decodeBooleanElement(descriptor, 5)
                    bitMask0[0] = bitMask0[0] or 0b100000
                }
                6 -> {
                    fileUrl = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = String.serializer(),
                        previousValue = fileUrl,
                    )
                    bitMask0[0] = bitMask0[0] or 0b1000000
                }
                7 -> {
                    derived = decodeBooleanElement(descriptor, 7)
                    bitMask0[0] = bitMask0[0] or 0b10000000
                }
                8 -> {
                    visibility = decodeStringElement(descriptor, 8)
                    bitMask0[0] = bitMask0[0] or 0b100000000
                }
                9 -> {
                    canBePublic = decodeBooleanElement(descriptor, 9)
                    bitMask0[0] = bitMask0[0] or 0b1000000000
                }
                10 -> {
                    updatedAt = decodeDoubleElement(descriptor, 10)
                    bitMask0[0] = bitMask0[0] or 0b10000000000
                }
                11 -> {
                    photoPendingValidation = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 11,
                        deserializer = Boolean.serializer(),
                        previousValue = photoPendingValidation,
                    )
                    bitMask0[0] = bitMask0[0] or 0b100000000000
                }
                12 -> {
                    photoRejection = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 12,
                        deserializer = PhotoRejectionDto.serializer(),
                        previousValue = photoRejection,
                    )
                    bitMask0[0] = bitMask0[0] or 0b1000000000000
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // "_id" is required; every other missing field takes its default.
        if ((bitMask0[0] and 0b1) == 0) throw MissingFieldException("_id", descriptor.serialName)
        // The raw mask goes first, then the values in descriptor order. Example: input with only
        // _id "a" and hasFile true gives mask 0b100001 (33), so the result has creationTime and
        // updatedAt 0.0, fieldKey UNKNOWN and visibility "PRIVATE". derived and canBePublic are
        // false and every nullable field is null. The !! on id holds because the check above
        // throws when bit 0 is clear, and each other !! runs only when its bit is set.
        return@decodeStructure VaultItemDto(
            bitMask0[0],
            id!!,
            if ((bitMask0[0] and 0b10) == 0) 0.0 else creationTime!!,
            if ((bitMask0[0] and 0b100) == 0) PhotoType.UNKNOWN else fieldKey!!,
            if ((bitMask0[0] and 0b1000) == 0) null else label,
            if ((bitMask0[0] and 0b10000) == 0) null else valueText,
            if ((bitMask0[0] and 0b100000) == 0) false else hasFile!!,
            if ((bitMask0[0] and 0b1000000) == 0) null else fileUrl,
            if ((bitMask0[0] and 0b10000000) == 0) false else derived!!,
            if ((bitMask0[0] and 0b100000000) == 0) "PRIVATE" else visibility!!,
            if ((bitMask0[0] and 0b1000000000) == 0) false else canBePublic!!,
            if ((bitMask0[0] and 0b10000000000) == 0) 0.0 else updatedAt!!,
            if ((bitMask0[0] and 0b100000000000) == 0) null else photoPendingValidation,
            if ((bitMask0[0] and 0b1000000000000) == 0) null else photoRejection,
        )
    }
}
