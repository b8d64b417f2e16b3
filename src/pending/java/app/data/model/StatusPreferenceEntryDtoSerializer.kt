/*
 * Reads and writes StatusPreferenceEntryDto by hand against a six-element descriptor whose indices
 * childSerializers, deserialize and serialize all share. Decoding throws MissingFieldException
 * when maritalStatusId never appears; the five other elements are nullable and start as null, so
 * absent keys stay null. Encoding omits null elements unless the format asks for defaults. The two
 * count fields travel as Double.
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
object StatusPreferenceEntryDtoSerializer :
    GeneratedSerializer<app.data.model.StatusPreferenceEntryDto> {
    /**
     * Order sets indices 0 to 5; only element 0 is non-optional, so {"maritalStatusId":"m"} alone
     * is a complete payload.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.StatusPreferenceEntryDto") {
            element("maritalStatusId", String.serializer().descriptor, isOptional = false)
            element("acceptsPartnerChildren", Boolean.serializer().nullable.descriptor, isOptional = true)
            // maxPartnerChildren and maxCoWives are Double, so a JSON 2 decodes as 2.0 and is
            // written back as 2.0.
            element("maxPartnerChildren", Double.serializer().nullable.descriptor, isOptional = true)
            element("acceptsLivingWithPartnerChildren", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("maxCoWives", Double.serializer().nullable.descriptor, isOptional = true)
            element("polygamyArrangement", PolygamyArrangementSerializer.nullable.descriptor, isOptional = true)
        }

    /**
     * Entry i must match descriptor element i; all but the first are nullable, matching the
     * nullable element descriptors.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
            String.serializer(),
            Boolean.serializer().nullable,
            Double.serializer().nullable,
            Boolean.serializer().nullable,
            Double.serializer().nullable,
            PolygamyArrangementSerializer.nullable,
        )

    /**
     * Every local starts null; the check on maritalStatusId happens only after the loop, once all
     * keys are read.
     */
    override fun deserialize(decoder: Decoder): app.data.model.StatusPreferenceEntryDto = decoder.decodeStructure(descriptor) {
        var maritalStatusId: String? = null
        var acceptsPartnerChildren: Boolean? = null
        var maxPartnerChildren: Double? = null
        var acceptsLivingWithPartnerChildren: Boolean? = null
        var maxCoWives: Double? = null
        var polygamyArrangement: PolygamyArrangement? = null
        while (true) {
            // Keys arrive in payload order; -1 ends the loop, and an index outside 0 to 5 throws
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> maritalStatusId = decodeStringElement(descriptor, 0)
                // An explicit null leaves the field null, the same as omitting the key; a repeated
                // key keeps the last value read.
                1 -> acceptsPartnerChildren = (decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), acceptsPartnerChildren))
                2 -> maxPartnerChildren = (decodeNullableSerializableElement(descriptor, 2, Double.serializer(), maxPartnerChildren))
                3 -> acceptsLivingWithPartnerChildren = (decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), acceptsLivingWithPartnerChildren))
                4 -> maxCoWives = (decodeNullableSerializableElement(descriptor, 4, Double.serializer(), maxCoWives))
                // The nullable decode call lets polygamyArrangement take an explicit null before
                // PolygamyArrangementSerializer is consulted.
                5 -> polygamyArrangement = (decodeNullableSerializableElement(descriptor, 5, PolygamyArrangementSerializer, polygamyArrangement))
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        // maritalStatusId is the only required element
        return@decodeStructure app.data.model.StatusPreferenceEntryDto(
            maritalStatusId = maritalStatusId ?: throw MissingFieldException("maritalStatusId", descriptor.serialName), 
            acceptsPartnerChildren = acceptsPartnerChildren, 
            maxPartnerChildren = maxPartnerChildren, 
            acceptsLivingWithPartnerChildren = acceptsLivingWithPartnerChildren, 
            maxCoWives = maxCoWives, 
            polygamyArrangement = polygamyArrangement, 
        )
    }

    /**
     * Element 0 is always written; for example, an entry with only maxCoWives set to 2.0 encodes
     * as maritalStatusId plus maxCoWives when defaults are not requested.
     */
    override fun serialize(encoder: Encoder, value: app.data.model.StatusPreferenceEntryDto) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.maritalStatusId)
            // Optional elements are written only when set or when the format asks for defaults
            if (shouldEncodeElementDefault(descriptor, 1) || value.acceptsPartnerChildren != null) { encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.acceptsPartnerChildren) }
            if (shouldEncodeElementDefault(descriptor, 2) || value.maxPartnerChildren != null) { encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.maxPartnerChildren) }
            if (shouldEncodeElementDefault(descriptor, 3) || value.acceptsLivingWithPartnerChildren != null) { encodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), value.acceptsLivingWithPartnerChildren) }
            if (shouldEncodeElementDefault(descriptor, 4) || value.maxCoWives != null) { encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.maxCoWives) }
            // When the format requests defaults, a null polygamyArrangement is written as an
            // explicit null.
            if (shouldEncodeElementDefault(descriptor, 5) || value.polygamyArrangement != null) { encodeNullableSerializableElement(descriptor, 5, PolygamyArrangementSerializer, value.polygamyArrangement) }
        }
    }
}
