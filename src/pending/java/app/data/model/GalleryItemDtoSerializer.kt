/*
 * Converts GalleryItemDto to and from an eight-element structure in which only _id is required.
 * Every other element has a default: 0.0 for the two timestamps, GalleryItemKind.UNKNOWN, an empty
 * author id, false, a null URL and an empty AttachmentMetaDto. deserialize records which indices
 * arrived and picks the decoded value or the default for each one. serialize leaves an element out
 * when it equals that same default, unless the format asks for defaults to be encoded. So a decode
 * of an encoded value rebuilds an equal object in both modes.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
object GalleryItemDtoSerializer : GeneratedSerializer<GalleryItemDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.GalleryItemDto", this, 8).also {
            // The true flags on the remaining seven elements mark them optional; they match the
            // fallbacks in deserialize and the skip checks in serialize.
            it.addElement("_id", false)
            it.addElement("_creationTime", true)
            it.addElement("kind", true)
            it.addElement("authorProfileId", true)
            it.addElement("isMine", true)
            it.addElement("attachmentUrl", true)
            it.addElement("attachment", true)
            it.addElement("sentAt", true)
        }
    /**
     * Entries must stay in the same index order as the addElement calls. Only attachmentUrl is
     * wrapped as nullable, so an explicit null is accepted at index 5 and nowhere else.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Double.serializer(),
            GalleryKind,
            String.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            AttachmentMetaDtoSerializer,
            Double.serializer(),
        )
    override fun deserialize(decoder: Decoder): GalleryItemDto = with(decoder.beginStructure(descriptor)) {
        var _id: String? = null
        var _creationTime = 0.0
        // Each local starts at the same default the constructor call uses, yet the constructor
        // still chooses by presence flag rather than by the local.
        var _kind: GalleryItemKind = GalleryItemKind.UNKNOWN
        var _authorProfileId: String? = null
        var _isMine = false
        var _attachmentUrl: String? = null
        var _attachment: AttachmentMetaDto? = null
        var _sentAt = 0.0
        // Which elements were present in the input.
        val bitMask = booleanArrayOf(
            false, false, false, false, false, false, false, false,
        )
        var reading = true
        while (reading) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> { _id = decodeStringElement(descriptor, 0); bitMask[0] = true }
                1 -> { _creationTime = decodeDoubleElement(descriptor, 1); bitMask[1] = true }
                2 -> { _kind = decodeSerializableElement(descriptor, 2, GalleryKind); bitMask[2] = true }
                3 -> { _authorProfileId = decodeStringElement(descriptor, 3); bitMask[3] = true }
                4 -> { _isMine = decodeBooleanElement(descriptor, 4); bitMask[4] = true }
                5 -> { _attachmentUrl = decodeNullableSerializableElement(descriptor, 5, String.serializer()); bitMask[5] = true }
                6 -> { _attachment = decodeSerializableElement(descriptor, 6, AttachmentMetaDtoSerializer); bitMask[6] = true }
                7 -> { _sentAt = decodeDoubleElement(descriptor, 7); bitMask[7] = true }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // A missing _id throws; any other absent element falls through to its default in the
        // constructor call below.
        if (!bitMask[0]) throw MissingFieldException("_id", descriptor.serialName)
        // attachment is non-null in the DTO, so when index 6 is absent a fresh AttachmentMetaDto()
        // is built; authorProfileId likewise becomes an empty string.
        GalleryItemDto(
            id = _id!!,
            creationTime = if (bitMask[1]) _creationTime else 0.0,
            kind = if (bitMask[2]) _kind else GalleryItemKind.UNKNOWN,
            authorProfileId = if (bitMask[3]) _authorProfileId!! else "",
            isMine = if (bitMask[4]) _isMine else false,
            attachmentUrl = if (bitMask[5]) _attachmentUrl else null,
            attachment = if (bitMask[6]) _attachment!! else AttachmentMetaDto(),
            sentAt = if (bitMask[7]) _sentAt else 0.0,
        )
    }
    override fun serialize(encoder: Encoder, value: GalleryItemDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.id)
        // compareTo follows Double.compareTo rather than ==, so -0.0 (which compares below 0.0)
        // and NaN (which compares above it) are both written; a plain 0.0 is left out unless
        // defaults are requested.
        if (shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.kind != GalleryItemKind.UNKNOWN) {
            encodeSerializableElement(descriptor, 2, GalleryKind, value.kind)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.authorProfileId != "") {
            encodeStringElement(descriptor, 3, value.authorProfileId)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.isMine != false) {
            encodeBooleanElement(descriptor, 4, value.isMine)
        }
        // With defaults off, a null URL is omitted. With shouldEncodeElementDefault true, an
        // explicit null is written, and deserialize reads it back as present and null, so the
        // value is the same.
        if (shouldEncodeElementDefault(descriptor, 5) || value.attachmentUrl != null) {
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.attachmentUrl)
        }
        // This relies on AttachmentMetaDto equality. A value equal to the default is omitted and
        // is rebuilt the same way when decoded.
        if (shouldEncodeElementDefault(descriptor, 6) || value.attachment != AttachmentMetaDto()) {
            encodeSerializableElement(descriptor, 6, AttachmentMetaDtoSerializer, value.attachment)
        }
        if (shouldEncodeElementDefault(descriptor, 7) || value.sentAt.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor, 7, value.sentAt)
        }
    }
}
