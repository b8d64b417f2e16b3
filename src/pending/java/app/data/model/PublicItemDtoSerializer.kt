/*
 * Converts PublicItemDto to and from a four-element structure in which every element is optional:
 * a fieldKey and three nullable strings. Because nothing is required, deserialize never throws for
 * missing data, and an empty structure decodes to all defaults. deserialize records which indices
 * arrived and fills in DocumentType.UNKNOWN or null for the rest. serialize skips each element
 * that equals its default unless the format asks for defaults, so a value holding only defaults
 * encodes as an empty structure.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PublicItemDtoSerializer : GeneratedSerializer<PublicItemDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.PublicItemDto", this, 4).also {
            // All four flags are true, which is why there is no presence check and no
            // MissingFieldException in deserialize.
            it.addElement("fieldKey", true)
            it.addElement("label", true)
            it.addElement("valueText", true)
            it.addElement("fileUrl", true)
        }
    /**
     * The VaultFieldKey serializer handles index 0, and the three string indices are nullable, so
     * an explicit null is accepted for any of them.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            VaultFieldKey,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )
    override fun deserialize(decoder: Decoder): PublicItemDto = with(decoder.beginStructure(descriptor)) {
        // The local has type DocumentType and uses the VaultFieldKey serializer at index 0;
        // UNKNOWN is its default in both directions.
        var _fieldKey: DocumentType = DocumentType.UNKNOWN
        var _label: String? = null
        var _valueText: String? = null
        var _fileUrl: String? = null
        // Which elements were present in the input.
        val bitMask = booleanArrayOf(
            false, false, false, false,
        )
        var reading = true
        while (reading) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // A key that arrives twice is simply overwritten by the later value; any index the
                // descriptor does not declare throws UnknownFieldException.
                0 -> { _fieldKey = decodeSerializableElement(descriptor, 0, VaultFieldKey); bitMask[0] = true }
                1 -> { _label = decodeNullableSerializableElement(descriptor, 1, String.serializer()); bitMask[1] = true }
                2 -> { _valueText = decodeNullableSerializableElement(descriptor, 2, String.serializer()); bitMask[2] = true }
                3 -> { _fileUrl = decodeNullableSerializableElement(descriptor, 3, String.serializer()); bitMask[3] = true }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Example: an empty input yields fieldKey UNKNOWN with label, valueText and fileUrl null;
        // an input holding only label "Name" yields that label and the same defaults for the rest.
        PublicItemDto(
            fieldKey = if (bitMask[0]) _fieldKey else DocumentType.UNKNOWN,
            label = if (bitMask[1]) _label else null,
            valueText = if (bitMask[2]) _valueText else null,
            fileUrl = if (bitMask[3]) _fileUrl else null,
        )
    }
    /**
     * Encoding the all-default value from the example above writes no elements at all when
     * defaults are off.
     */
    override fun serialize(encoder: Encoder, value: PublicItemDto) = encoder.encodeStructure(descriptor) {
        // A fieldKey of UNKNOWN is skipped, and decoding restores it as UNKNOWN.
        if (shouldEncodeElementDefault(descriptor, 0) || value.fieldKey != DocumentType.UNKNOWN) {
            encodeSerializableElement(descriptor, 0, VaultFieldKey, value.fieldKey)
        }
        // A null string is omitted unless defaults are requested, in which case it is written
        // explicitly and decoded back as null.
        if (shouldEncodeElementDefault(descriptor, 1) || value.label != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.valueText != null) {
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.valueText)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.fileUrl != null) {
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.fileUrl)
        }
    }
}
