/*
 * Converts MessageDto to and from a 23-element structure: an _id, author and kind data, body and
 * attachment, location, timestamps, delivery and read state, a row of boolean flags, and two
 * nested optional objects. Only _id is required. The descriptor, childSerializers, the decode loop
 * and the encode sequence all rely on the same index for each element, so adding or moving a field
 * means changing all four together. deserialize gathers values and presence flags, then builds the
 * DTO with a default for each absent element. serialize writes _id and then each optional element
 * only when it differs from that default, unless the format asks for defaults.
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
object MessageDtoSerializer : GeneratedSerializer<MessageDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.MessageDto", this, 23).also {
            // The serial name _id feeds the messageId property. Renaming it changes which input
            // key is read and the name MissingFieldException reports.
            it.addElement("_id", false)
            it.addElement("_creationTime", true)
            it.addElement("authorProfileId", true)
            it.addElement("isMine", true)
            it.addElement("kind", true)
            it.addElement("visibility", true)
            it.addElement("body", true)
            it.addElement("attachmentUrl", true)
            it.addElement("attachment", true)
            it.addElement("location", true)
            it.addElement("sentAt", true)
            it.addElement("read", true)
            it.addElement("delivered", true)
            it.addElement("deliveredAt", true)
            it.addElement("readAt", true)
            it.addElement("masked", true)
            it.addElement("moderated", true)
            it.addElement("viewOnceAvailable", true)
            it.addElement("recipientUnlock", true)
            it.addElement("mediaLocked", true)
            it.addElement("screening", true)
            it.addElement("shareEvent", true)
            it.addElement("moderationNotice", true)
        }
    /**
     * Seven entries are wrapped as nullable: attachmentUrl, attachment, location, deliveredAt,
     * readAt, shareEvent and moderationNotice. Those are the indices that take an explicit null on
     * input; every other index expects a non-null value.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Double.serializer(),
            String.serializer(),
            Boolean.serializer(),
            MessageKind,
            MessageVisibilitySerializer,
            String.serializer(),
            String.serializer().nullable,
            AttachmentMetaDtoSerializer.nullable,
            LocationDtoSerializer.nullable,
            Double.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Double.serializer().nullable,
            Double.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            ShareEventDtoSerializer.nullable,
            ModerationNoticeDtoSerializer.nullable,
        )
    /**
     * Each local holds the value decoded so far, and bitMask records which indices were actually
     * seen. The constructor call tells an absent element from a present one by the flag, not by
     * the local's value.
     */
    override fun deserialize(decoder: Decoder): MessageDto = with(decoder.beginStructure(descriptor)) {
        var _messageId: String? = null
        var _creationTime = 0.0
        var _authorProfileId: String? = null
        var _isMine = false
        // The local has type MediaKind, but index 4 is read and written with the MessageKind
        // serializer; the default in both directions is MediaKind.TEXT.
        var _kind: MediaKind = MediaKind.TEXT
        var _visibility: MessageVisibility = MessageVisibility.STANDARD
        var _body: String? = null
        var _attachmentUrl: String? = null
        var _attachment: AttachmentMetaDto? = null
        var _location: LocationDto? = null
        var _sentAt = 0.0
        var _read = false
        var _delivered = false
        // Both deliveredAt and readAt end up null either way, whether the input omits them or
        // sends an explicit null.
        var _deliveredAt: Double? = null
        var _readAt: Double? = null
        var _masked = false
        var _moderated = false
        var _viewOnceAvailable = false
        var _recipientUnlock = false
        var _mediaLocked = false
        var _screening = false
        var _shareEvent: ShareEventDto? = null
        var _moderationNotice: ModerationNoticeDto? = null
        // Which elements were present in the input.
        val bitMask = booleanArrayOf(
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false,
        )
        var reading = true
        while (reading) {
            // Indices may arrive in any order. If one arrives twice, the later value overwrites
            // the earlier one and the flag simply stays true.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> { _messageId = decodeStringElement(descriptor, 0); bitMask[0] = true }
                1 -> { _creationTime = decodeDoubleElement(descriptor, 1); bitMask[1] = true }
                2 -> { _authorProfileId = decodeStringElement(descriptor, 2); bitMask[2] = true }
                3 -> { _isMine = decodeBooleanElement(descriptor, 3); bitMask[3] = true }
                4 -> { _kind = decodeSerializableElement(descriptor, 4, MessageKind); bitMask[4] = true }
                5 -> { _visibility = decodeSerializableElement(descriptor, 5, MessageVisibilitySerializer); bitMask[5] = true }
                // body is read as a non-null string; when it is absent, the constructor falls back
                // to an empty string.
                6 -> { _body = decodeStringElement(descriptor, 6); bitMask[6] = true }
                7 -> { _attachmentUrl = decodeNullableSerializableElement(descriptor, 7, String.serializer()); bitMask[7] = true }
                8 -> { _attachment = decodeNullableSerializableElement(descriptor, 8, AttachmentMetaDtoSerializer); bitMask[8] = true }
                9 -> { _location = decodeNullableSerializableElement(descriptor, 9, LocationDtoSerializer); bitMask[9] = true }
                10 -> { _sentAt = decodeDoubleElement(descriptor, 10); bitMask[10] = true }
                11 -> { _read = decodeBooleanElement(descriptor, 11); bitMask[11] = true }
                12 -> { _delivered = decodeBooleanElement(descriptor, 12); bitMask[12] = true }
                13 -> { _deliveredAt = decodeNullableSerializableElement(descriptor, 13, Double.serializer()); bitMask[13] = true }
                14 -> { _readAt = decodeNullableSerializableElement(descriptor, 14, Double.serializer()); bitMask[14] = true }
                15 -> { _masked = decodeBooleanElement(descriptor, 15); bitMask[15] = true }
                16 -> { _moderated = decodeBooleanElement(descriptor, 16); bitMask[16] = true }
                17 -> { _viewOnceAvailable = decodeBooleanElement(descriptor, 17); bitMask[17] = true }
                18 -> { _recipientUnlock = decodeBooleanElement(descriptor, 18); bitMask[18] = true }
                19 -> { _mediaLocked = decodeBooleanElement(descriptor, 19); bitMask[19] = true }
                20 -> { _screening = decodeBooleanElement(descriptor, 20); bitMask[20] = true }
                21 -> { _shareEvent = decodeNullableSerializableElement(descriptor, 21, ShareEventDtoSerializer); bitMask[21] = true }
                22 -> { _moderationNotice = decodeNullableSerializableElement(descriptor, 22, ModerationNoticeDtoSerializer); bitMask[22] = true }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // This is the only presence check that throws, because _id is the only element not marked
        // optional.
        if (!bitMask[0]) throw MissingFieldException("_id", descriptor.serialName)
        // Example: input holding only _id m1 and read true yields messageId m1, read true,
        // creationTime and sentAt 0.0, kind TEXT, visibility STANDARD, body empty, and null for
        // every nullable field.
        MessageDto(
            messageId = _messageId!!,
            creationTime = if (bitMask[1]) _creationTime else 0.0,
            authorProfileId = if (bitMask[2]) _authorProfileId!! else "",
            isMine = if (bitMask[3]) _isMine else false,
            kind = if (bitMask[4]) _kind else MediaKind.TEXT,
            visibility = if (bitMask[5]) _visibility else MessageVisibility.STANDARD,
            body = if (bitMask[6]) _body!! else "",
            attachmentUrl = if (bitMask[7]) _attachmentUrl else null,
            attachment = if (bitMask[8]) _attachment else null,
            location = if (bitMask[9]) _location else null,
            sentAt = if (bitMask[10]) _sentAt else 0.0,
            read = if (bitMask[11]) _read else false,
            delivered = if (bitMask[12]) _delivered else false,
            deliveredAt = if (bitMask[13]) _deliveredAt else null,
            readAt = if (bitMask[14]) _readAt else null,
            masked = if (bitMask[15]) _masked else false,
            moderated = if (bitMask[16]) _moderated else false,
            viewOnceAvailable = if (bitMask[17]) _viewOnceAvailable else false,
            recipientUnlock = if (bitMask[18]) _recipientUnlock else false,
            mediaLocked = if (bitMask[19]) _mediaLocked else false,
            screening = if (bitMask[20]) _screening else false,
            shareEvent = if (bitMask[21]) _shareEvent else null,
            moderationNotice = if (bitMask[22]) _moderationNotice else null,
        )
    }
    /**
     * Encoding the example value above with defaults off writes just _id and read; with
     * shouldEncodeElementDefault true, all 23 elements are written, including explicit nulls.
     */
    override fun serialize(encoder: Encoder, value: MessageDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.messageId)
        // Through Double.compareTo, -0.0 and NaN both count as different from 0.0 and are written;
        // only an exact 0.0 is skipped.
        if (shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.authorProfileId != "") {
            encodeStringElement(descriptor, 2, value.authorProfileId)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.isMine != false) {
            encodeBooleanElement(descriptor, 3, value.isMine)
        }
        // When kind is TEXT, the element is skipped, and decoding restores TEXT, so the omission
        // loses nothing.
        if (shouldEncodeElementDefault(descriptor, 4) || value.kind != MediaKind.TEXT) {
            encodeSerializableElement(descriptor, 4, MessageKind, value.kind)
        }
        if (shouldEncodeElementDefault(descriptor, 5) || value.visibility != MessageVisibility.STANDARD) {
            encodeSerializableElement(descriptor, 5, MessageVisibilitySerializer, value.visibility)
        }
        if (shouldEncodeElementDefault(descriptor, 6) || value.body != "") {
            encodeStringElement(descriptor, 6, value.body)
        }
        // Each nullable element is skipped when null. With defaults on, null is written
        // explicitly, and the decode step reads it back as null, so the value is the same.
        if (shouldEncodeElementDefault(descriptor, 7) || value.attachmentUrl != null) {
            encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.attachmentUrl)
        }
        if (shouldEncodeElementDefault(descriptor, 8) || value.attachment != null) {
            encodeNullableSerializableElement(descriptor, 8, AttachmentMetaDtoSerializer, value.attachment)
        }
        if (shouldEncodeElementDefault(descriptor, 9) || value.location != null) {
            encodeNullableSerializableElement(descriptor, 9, LocationDtoSerializer, value.location)
        }
        if (shouldEncodeElementDefault(descriptor, 10) || value.sentAt.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor, 10, value.sentAt)
        }
        if (shouldEncodeElementDefault(descriptor, 11) || value.read != false) {
            encodeBooleanElement(descriptor, 11, value.read)
        }
        if (shouldEncodeElementDefault(descriptor, 12) || value.delivered != false) {
            encodeBooleanElement(descriptor, 12, value.delivered)
        }
        // A null deliveredAt or readAt is skipped here, while a value of 0.0 is still written,
        // because the test is against null, not zero.
        if (shouldEncodeElementDefault(descriptor, 13) || value.deliveredAt != null) {
            encodeNullableSerializableElement(descriptor, 13, Double.serializer(), value.deliveredAt)
        }
        if (shouldEncodeElementDefault(descriptor, 14) || value.readAt != null) {
            encodeNullableSerializableElement(descriptor, 14, Double.serializer(), value.readAt)
        }
        if (shouldEncodeElementDefault(descriptor, 15) || value.masked != false) {
            encodeBooleanElement(descriptor, 15, value.masked)
        }
        if (shouldEncodeElementDefault(descriptor, 16) || value.moderated != false) {
            encodeBooleanElement(descriptor, 16, value.moderated)
        }
        if (shouldEncodeElementDefault(descriptor, 17) || value.viewOnceAvailable != false) {
            encodeBooleanElement(descriptor, 17, value.viewOnceAvailable)
        }
        if (shouldEncodeElementDefault(descriptor, 18) || value.recipientUnlock != false) {
            encodeBooleanElement(descriptor, 18, value.recipientUnlock)
        }
        if (shouldEncodeElementDefault(descriptor, 19) || value.mediaLocked != false) {
            encodeBooleanElement(descriptor, 19, value.mediaLocked)
        }
        if (shouldEncodeElementDefault(descriptor, 20) || value.screening != false) {
            encodeBooleanElement(descriptor, 20, value.screening)
        }
        // The nested objects are compared to null only; a non-null ShareEventDto or
        // ModerationNoticeDto is always written through its own serializer.
        if (shouldEncodeElementDefault(descriptor, 21) || value.shareEvent != null) {
            encodeNullableSerializableElement(descriptor, 21, ShareEventDtoSerializer, value.shareEvent)
        }
        if (shouldEncodeElementDefault(descriptor, 22) || value.moderationNotice != null) {
            encodeNullableSerializableElement(descriptor, 22, ModerationNoticeDtoSerializer, value.moderationNotice)
        }
    }
}
