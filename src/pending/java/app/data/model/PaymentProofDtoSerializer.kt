/*
 * Converts PaymentProofDto to and from a twelve-element structure. The elements are an id, a
 * creation time, subscription, plan, amount and provider details, a payer phone, a status handled
 * by PaymentProofStatusSerializer, review fields, and a screenshot URL. Only _id is declared
 * non-optional and is always written. Every other element is optional and is skipped on encode
 * when it holds its default: an empty string, 0.0, null, or PaymentProofStatus.UNKNOWN.
 * deserialize fills one local per element in whatever order the decoder reports, sets a mask bit
 * for each, and passes the mask as seen with the values by name. Each element's index must match
 * across the descriptor, childSerializers, the decode branches and the encode calls.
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

object PaymentProofDtoSerializer : GeneratedSerializer<PaymentProofDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.PaymentProofDto", this, 12).apply {
            addElement("_id", false)
            addElement("_creationTime", true)
            addElement("subscriptionId", true)
            addElement("planId", true)
            addElement("amountXof", true)
            addElement("providerCode", true)
            addElement("providerRef", true)
            addElement("payerPhone", true)
            addElement("status", true)
            addElement("reviewNote", true)
            addElement("reviewedAt", true)
            addElement("screenshotUrl", true)
        }

    /**
     * Entries 2, 3, 5 and 6 are plain strings while 7, 9 and 11 are nullable strings, so only the
     * latter accept an explicit null in the input.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        DoubleSerializer,
        StringSerializer,
        StringSerializer,
        DoubleSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        PaymentProofStatusSerializer,
        StringSerializer.nullable,
        DoubleSerializer.nullable,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): PaymentProofDto {
        val composite = decoder.beginStructure(descriptor)
        // One bit per element that was present in the input.
        var bits = 0
        // Nullable locals start at null and numeric ones at 0.0, and these values reach the
        // constructor for any element the input leaves out.
        var id: String? = null
        var creationTime = 0.0
        var subscriptionId: String? = null
        var planId: String? = null
        var amountXof = 0.0
        var providerCode: String? = null
        var providerRef: String? = null
        var payerPhone: String? = null
        var status: PaymentProofStatus? = null
        var reviewNote: String? = null
        var reviewedAt: Double? = null
        var screenshotUrl: String? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // Each index n sets bit 1 shl n, up to 0x800, so an input with _id, planId and
                // status gives 0x001 or 0x008 or 0x100 = 0x109.
                0 -> { id = composite.decodeStringElement(descriptor, 0); bits = bits or 0x001 }
                1 -> { creationTime = composite.decodeDoubleElement(descriptor, 1); bits = bits or 0x002 }
                // subscriptionId must be a string when present, because it is read with
                // decodeStringElement rather than the nullable path used for index 7.
                2 -> { subscriptionId = composite.decodeStringElement(descriptor, 2); bits = bits or 0x004 }
                3 -> { planId = composite.decodeStringElement(descriptor, 3); bits = bits or 0x008 }
                4 -> { amountXof = composite.decodeDoubleElement(descriptor, 4); bits = bits or 0x010 }
                5 -> { providerCode = composite.decodeStringElement(descriptor, 5); bits = bits or 0x020 }
                6 -> { providerRef = composite.decodeStringElement(descriptor, 6); bits = bits or 0x040 }
                // An explicit null for payerPhone yields null but still sets bit 0x080, keeping a
                // sent null apart from a missing element.
                7 -> { payerPhone = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, payerPhone); bits = bits or 0x080 }
                8 -> { status = composite.decodeSerializableElement(descriptor, 8, PaymentProofStatusSerializer, status); bits = bits or 0x100 }
                9 -> { reviewNote = composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer, reviewNote); bits = bits or 0x200 }
                10 -> { reviewedAt = composite.decodeNullableSerializableElement(descriptor, 10, DoubleSerializer, reviewedAt); bits = bits or 0x400 }
                11 -> { screenshotUrl = composite.decodeNullableSerializableElement(descriptor, 11, StringSerializer, screenshotUrl); bits = bits or 0x800 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return PaymentProofDto(
            seen = bits,
            id = id,
            creationTime = creationTime,
            subscriptionId = subscriptionId,
            planId = planId,
            amountXof = amountXof,
            providerCode = providerCode,
            providerRef = providerRef,
            payerPhone = payerPhone,
            status = status,
            reviewNote = reviewNote,
            reviewedAt = reviewedAt,
            screenshotUrl = screenshotUrl,
        )
    }

    override fun serialize(encoder: Encoder, value: PaymentProofDto) {
        val composite = encoder.beginStructure(descriptor)
        // _id is the only element written with no default check.
        composite.encodeStringElement(descriptor, 0, value.id)
        // compareTo against 0.0 skips only positive zero; -0.0 gives -1 and is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, value.creationTime)
        }
        // The string elements at 2, 3, 5 and 6 treat the empty string as their default, and are
        // written only when non-empty or when defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.subscriptionId != "") {
            composite.encodeStringElement(descriptor, 2, value.subscriptionId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.planId != "") {
            composite.encodeStringElement(descriptor, 3, value.planId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.amountXof.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 4, value.amountXof)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.providerCode != "") {
            composite.encodeStringElement(descriptor, 5, value.providerCode)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.providerRef != "") {
            composite.encodeStringElement(descriptor, 6, value.providerRef)
        }
        // The nullable elements at 7, 9, 10 and 11 treat null as their default; when defaults are
        // requested, a null is written explicitly.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.payerPhone != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.payerPhone)
        }
        // The status is skipped only when it equals PaymentProofStatus.UNKNOWN.
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.status != PaymentProofStatus.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 8, PaymentProofStatusSerializer, value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.reviewNote != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.reviewNote)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.reviewedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, DoubleSerializer, value.reviewedAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.screenshotUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.screenshotUrl)
        }
        composite.endStructure(descriptor)
    }
}
