/*
 * Converts CarouselProfileDto to and from serialized form. The descriptor fixes eight optional
 * elements at indexes 0 to 7. childSerializers, deserialize and serialize all address fields by
 * those same indexes, so reordering one place means reordering all four. Decoding seeds locals
 * with defaults, reads elements in whatever order the input gives them, then builds the object
 * once. Encoding skips any field still at its default unless the format asks for defaults.
 */
package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CarouselProfileDtoSerializer : GeneratedSerializer<CarouselProfileDto> {
    /**
     * Passing true to addElement marks each element optional, so an input may omit any key and
     * decoding still succeeds.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.CarouselProfileDto", this, 8).apply {
            addElement("publicAlias", true)
            addElement("ageYears", true)
            addElement("gender", true)
            addElement("residenceCountryLabel", true)
            addElement("residenceCountryEmoji", true)
            addElement("verifiedBadge", true)
            addElement("highlight", true)
            addElement("photoUrl", true)
        }

    /**
     * Entry i serializes element i; entries 3, 4, 6 and 7 are nullable wrappers because those
     * properties may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            Double.serializer(),
            GenderSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            Boolean.serializer(),
            stringSerializer.nullable,
            stringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): CarouselProfileDto =
        decoder.decodeStructure(descriptor) {
            // Fields missing from the input keep the model's defaults.
            var publicAlias = ""
            var ageYears = 0.0
            // Null here means gender was not read; the build step turns it into Gender.UNKNOWN.
            var gender: Gender? = null
            var residenceCountryLabel: String? = null
            var residenceCountryEmoji: String? = null
            var verifiedBadge = false
            var highlight: String? = null
            var photoUrl: String? = null
            // Elements arrive in input order, not index order; a repeated index reassigns the
            // local, and the loop ends only at DECODE_DONE.
            loop@ while (true) {
                // An index outside 0 to 7 falls to the else branch and throws, ending decoding.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break@loop
                    0 -> publicAlias = decodeStringElement(descriptor, 0)
                    1 -> ageYears = decodeDoubleElement(descriptor, 1)
                    2 -> gender = decodeSerializableElement(descriptor, 2, GenderSerializer, gender)
                    3 -> residenceCountryLabel = decodeNullableSerializableElement(descriptor, 3, String.serializer(), residenceCountryLabel)
                    4 -> residenceCountryEmoji = decodeNullableSerializableElement(descriptor, 4, String.serializer(), residenceCountryEmoji)
                    5 -> verifiedBadge = decodeBooleanElement(descriptor, 5)
                    6 -> highlight = decodeNullableSerializableElement(descriptor, 6, String.serializer(), highlight)
                    7 -> photoUrl = decodeNullableSerializableElement(descriptor, 7, String.serializer(), photoUrl)
                    else -> throw B7.o_2(index)
                }
            }
            // Built only after the loop, so every property gets its final decoded value or its
            // default.
            CarouselProfileDto(
                publicAlias = publicAlias,
                ageYears = ageYears,
                gender = gender ?: Gender.UNKNOWN,
                residenceCountryLabel = residenceCountryLabel,
                residenceCountryEmoji = residenceCountryEmoji,
                verifiedBadge = verifiedBadge,
                highlight = highlight,
                photoUrl = photoUrl,
            )
        }

    /**
     * Mirrors deserialize: a field is written when the format requests defaults or when it differs
     * from the value deserialize would fall back to, so omitted fields round-trip unchanged.
     */
    override fun serialize(encoder: Encoder, value: CarouselProfileDto) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.publicAlias != "") encodeStringElement(descriptor, 0, value.publicAlias)
            // compareTo rather than != separates -0.0 from 0.0: an age of -0.0 gives a nonzero
            // result and is written, while exactly 0.0 is skipped.
            if (shouldEncodeElementDefault(descriptor, 1) || value.ageYears.compareTo(0.0) != 0) encodeDoubleElement(descriptor, 1, value.ageYears)
            // Gender.UNKNOWN is skipped, and deserialize restores it from the null fallback.
            if (shouldEncodeElementDefault(descriptor, 2) || value.gender != Gender.UNKNOWN) encodeSerializableElement(descriptor, 2, GenderSerializer, value.gender)
            if (shouldEncodeElementDefault(descriptor, 3) || value.residenceCountryLabel != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.residenceCountryLabel)
            if (shouldEncodeElementDefault(descriptor, 4) || value.residenceCountryEmoji != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.residenceCountryEmoji)
            // Only true is written by default, since false is the decoding default.
            if (shouldEncodeElementDefault(descriptor, 5) || value.verifiedBadge) encodeBooleanElement(descriptor, 5, value.verifiedBadge)
            if (shouldEncodeElementDefault(descriptor, 6) || value.highlight != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.highlight)
            if (shouldEncodeElementDefault(descriptor, 7) || value.photoUrl != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.photoUrl)
        }
    }
}
