/*
 * Converts CreditRequestDto to and from an eleven-element structure of strings, doubles, nullable
 * strings, a nullable double and a status handled by CreditRequestStatusSerializer. Three
 * elements, _id, matchId and counterpartProfileId, are declared non-optional and are always
 * written. The other eight are optional and are skipped on encode when they hold their default,
 * unless the format wants defaults. deserialize collects each element into a local in any order,
 * sets one mask bit per element read, and passes the mask as seen together with the values by
 * name. Index positions link the descriptor, childSerializers, the decode branches and the encode
 * calls, so they must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CreditRequestDtoSerializer : GeneratedSerializer<CreditRequestDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CreditRequestDto", this, 11).apply {
            addElement("_id", false)
            addElement("_creationTime", true)
            addElement("matchId", false)
            addElement("threadId", true)
            addElement("counterpartProfileId", false)
            addElement("counterpartAlias", true)
            addElement("amount", true)
            addElement("status", true)
            addElement("createdAt", true)
            addElement("expiresAt", true)
            addElement("decidedAt", true)
        }

    /**
     * The nullable entries at 3, 5 and 10 accept an explicit null in the input, while the status
     * entry at 7 is not nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        DoubleSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer,
        StringSerializer.nullable,
        DoubleSerializer,
        CreditRequestStatusSerializer,
        DoubleSerializer,
        DoubleSerializer,
        DoubleSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): CreditRequestDto {
        val composite = decoder.beginStructure(descriptor)
        // One bit per element that was present in the input.
        var bits = 0
        // Locals start at null or 0.0, so absent elements reach the constructor as those values;
        // status stays null when index 7 never appears.
        var id: String? = null
        var creationTime = 0.0
        var matchId: String? = null
        var threadId: String? = null
        var counterpartProfileId: String? = null
        var counterpartAlias: String? = null
        var amount = 0.0
        var status: CreditRequestStatus? = null
        var createdAt = 0.0
        var expiresAt = 0.0
        var decidedAt: Double? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // Each index n sets bit 1 shl n across eleven bits, so reading only _id, matchId
                // and counterpartProfileId gives 0x001 or 0x004 or 0x010 = 0x015.
                0 -> { id = composite.decodeStringElement(descriptor, 0); bits = bits or 0x001 }
                1 -> { creationTime = composite.decodeDoubleElement(descriptor, 1); bits = bits or 0x002 }
                2 -> { matchId = composite.decodeStringElement(descriptor, 2); bits = bits or 0x004 }
                // An explicit null in the input yields null here but still sets bit 0x008, so the
                // mask separates a null that was sent from an element that was missing.
                3 -> { threadId = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, threadId); bits = bits or 0x008 }
                4 -> { counterpartProfileId = composite.decodeStringElement(descriptor, 4); bits = bits or 0x010 }
                5 -> { counterpartAlias = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, counterpartAlias); bits = bits or 0x020 }
                6 -> { amount = composite.decodeDoubleElement(descriptor, 6); bits = bits or 0x040 }
                7 -> { status = composite.decodeSerializableElement(descriptor, 7, CreditRequestStatusSerializer, status); bits = bits or 0x080 }
                8 -> { createdAt = composite.decodeDoubleElement(descriptor, 8); bits = bits or 0x100 }
                9 -> { expiresAt = composite.decodeDoubleElement(descriptor, 9); bits = bits or 0x200 }
                10 -> { decidedAt = composite.decodeNullableSerializableElement(descriptor, 10, DoubleSerializer, decidedAt); bits = bits or 0x400 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return CreditRequestDto(
            seen = bits,
            id = id,
            creationTime = creationTime,
            matchId = matchId,
            threadId = threadId,
            counterpartProfileId = counterpartProfileId,
            counterpartAlias = counterpartAlias,
            amount = amount,
            status = status,
            createdAt = createdAt,
            expiresAt = expiresAt,
            decidedAt = decidedAt,
        )
    }

    override fun serialize(encoder: Encoder, value: CreditRequestDto) {
        val composite = encoder.beginStructure(descriptor)
        // The non-optional elements at 0, 2 and 4 are written unconditionally, with no
        // shouldEncodeElementDefault check.
        composite.encodeStringElement(descriptor, 0, value.id)
        // Doubles are compared with compareTo against 0.0, so 0.0 is skipped while -0.0 and NaN
        // are written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        composite.encodeStringElement(descriptor, 2, value.matchId)
        // Null counts as the default for nullable elements. A null threadId is left out unless the
        // format asks for defaults, in which case an explicit null is written.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.threadId != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.threadId)
        }
        composite.encodeStringElement(descriptor, 4, value.counterpartProfileId)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.counterpartAlias != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.counterpartAlias)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.amount.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 6, value.amount)
        }
        // The status is skipped only when it equals CreditRequestStatus.UNKNOWN; any other status
        // is written.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.status != CreditRequestStatus.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 7, CreditRequestStatusSerializer, value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.createdAt.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 8, value.createdAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.expiresAt.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 9, value.expiresAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.decidedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, DoubleSerializer, value.decidedAt)
        }
        composite.endStructure(descriptor)
    }
}
