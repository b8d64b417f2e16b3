/*
 * Converts MyProfileDto to and from a structured format through 32 elements, of which only _id is
 * required; every other element falls back to a default when missing. Decoding loops over the
 * indices the decoder reports, stores each value in a local and sets the matching bit of the Int
 * mask seen0. It then builds the DTO, using each bit to choose between the decoded value and the
 * default. Encoding mirrors this: _id is always written, and any other element only when it
 * differs from that default or when the format forces defaults. The descriptor, childSerializers,
 * the decode branches and the encode calls all share index order 0 to 31.
 */
package app.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in is needed because GeneratedSerializer is marked as internal library API.
 */
@OptIn(InternalSerializationApi::class)
internal object MyProfileDtoSerializer : GeneratedSerializer<MyProfileDto> {
    /**
     * Built on first access, this single list serializer of nullable floats serves the descriptor,
     * childSerializers, decoding and encoding of skills. It is declared above descriptor because
     * the descriptor builder reads it during object initialization; declared below it, its lazy
     * delegate would not yet exist when the builder runs.
     */
    private val skillsSerializer: KSerializer<List<Float?>> by lazy { ListSerializer(Float.serializer().nullable) }

    /**
     * Position n in this builder is the index n that reaches the decode branches, seen0 bit n and
     * the encode calls, so inserting or reordering an element means shifting all four places
     * together. Marking an element optional only lets it be absent on input; the fallback values
     * themselves come from the constructor call at the end of deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.ixnoro.app.data.model.MyProfileDto") {
        // _id is the only element not marked optional, which matches the MissingFieldException
        // thrown when its bit is unset after decoding.
        element("_id", String.serializer().descriptor)
        element("_creationTime", Double.serializer().descriptor, isOptional = true)
        element("publicAlias", String.serializer().descriptor, isOptional = true)
        element("isAnonymous", Boolean.serializer().descriptor, isOptional = true)
        element("gender", Gender.serializer().descriptor, isOptional = true)
        element("birthDate", Double.serializer().descriptor, isOptional = true)
        element("ageYears", Double.serializer().descriptor, isOptional = true)
        element("ageBand", AgeBand.serializer().descriptor, isOptional = true)
        element("maritalStatusId", String.serializer().descriptor, isOptional = true)
        element("ethnicityId", String.serializer().descriptor, isOptional = true)
        element("professionText", String.serializer().descriptor, isOptional = true)
        // Elements whose descriptor is wrapped in nullable accept an explicit null on input. The
        // plain elements above are read with calls that return non-null primitive or enum values.
        element("educationText", String.serializer().nullable.descriptor, isOptional = true)
        element("educationLevel", EducationLevel2.serializer().nullable.descriptor, isOptional = true)
        element("physicalDescription", String.serializer().descriptor, isOptional = true)
        element("residenceCountryId", String.serializer().descriptor, isOptional = true)
        element("residenceCity", String.serializer().descriptor, isOptional = true)
        element("seekingText", String.serializer().descriptor, isOptional = true)
        element("marriageTimeline", MarriageTimeline.serializer().nullable.descriptor, isOptional = true)
        // wivesCount and childrenCount are Doubles, so a whole number such as 2 is carried as 2.0
        // after decoding.
        element("wivesCount", Double.serializer().nullable.descriptor, isOptional = true)
        element("childrenCount", Double.serializer().nullable.descriptor, isOptional = true)
        element("livingArrangement", LivingArrangement.serializer().nullable.descriptor, isOptional = true)
        element("wivesArrangement", PolygamyArrangement2.serializer().nullable.descriptor, isOptional = true)
        element("employmentStatus", EmploymentStatus2.serializer().nullable.descriptor, isOptional = true)
        element("wealthLevel", LivingStandard.serializer().nullable.descriptor, isOptional = true)
        element("religionId", String.serializer().nullable.descriptor, isOptional = true)
        element("religiousSchoolId", String.serializer().nullable.descriptor, isOptional = true)
        element("religiousKnowledgeId", String.serializer().nullable.descriptor, isOptional = true)
        // skills is a nullable list of nullable floats: the whole element may be null, and so may
        // each entry, for example [0.5, null, 1.0].
        element("skills", skillsSerializer.nullable.descriptor, isOptional = true)
        // status, like gender and ageBand, is a non-null enum that falls back to its UNKNOWN
        // constant when absent, rather than to null.
        element("status", MatrimonialProfileStatus.serializer().descriptor, isOptional = true)
        element("verifiedBadge", Boolean.serializer().descriptor, isOptional = true)
        element("publishedAt", Double.serializer().nullable.descriptor, isOptional = true)
        element("beautyPercent", Double.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Each array slot is the serializer for the element at the same descriptor index, with the
     * same nullability, so slot 27 wraps skillsSerializer exactly as the descriptor does.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Double.serializer(),
        String.serializer(),
        Boolean.serializer(),
        Gender.serializer(),
        Double.serializer(),
        Double.serializer(),
        AgeBand.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        EducationLevel2.serializer().nullable,
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        MarriageTimeline.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
        LivingArrangement.serializer().nullable,
        PolygamyArrangement2.serializer().nullable,
        EmploymentStatus2.serializer().nullable,
        LivingStandard.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        skillsSerializer.nullable,
        MatrimonialProfileStatus.serializer(),
        Boolean.serializer(),
        Double.serializer().nullable,
        Double.serializer().nullable,
    )

    /**
     * Every local starts as null and stays null until its key appears. For the nullable elements,
     * a null local cannot tell an absent key from an explicit null, so the seen0 mask is what
     * records presence.
     */
    override fun deserialize(decoder: Decoder): MyProfileDto = decoder.decodeStructure(descriptor) {
        // seen0 holds one bit per element index, and all 32 indices fit in one Int, with index 31
        // landing on the sign bit. For input holding only _id and gender, seen0 ends as 1 or 16,
        // which is 17. A 33rd element would need a second mask: Int shifts use only the low five
        // bits of the distance, so 1 shl 32 equals 1 and would collide with _id.
        var seen0 = 0
        var id: String? = null
        var creationTime: Double? = null
        var publicAlias: String? = null
        var isAnonymous: Boolean? = null
        var gender: Gender? = null
        var birthDate: Double? = null
        var ageYears: Double? = null
        var ageBand: AgeBand? = null
        var maritalStatusId: String? = null
        var ethnicityId: String? = null
        var professionText: String? = null
        var educationText: String? = null
        var educationLevel: EducationLevel2? = null
        var physicalDescription: String? = null
        var residenceCountryId: String? = null
        var residenceCity: String? = null
        var seekingText: String? = null
        var marriageTimeline: MarriageTimeline? = null
        var wivesCount: Double? = null
        var childrenCount: Double? = null
        var livingArrangement: LivingArrangement? = null
        var wivesArrangement: PolygamyArrangement2? = null
        var employmentStatus: EmploymentStatus2? = null
        var wealthLevel: LivingStandard? = null
        var religionId: String? = null
        var religiousSchoolId: String? = null
        var religiousKnowledgeId: String? = null
        var skills: List<Float?>? = null
        var status: MatrimonialProfileStatus? = null
        var verifiedBadge: Boolean? = null
        var publishedAt: Double? = null
        var beautyPercent: Double? = null

        // The loop runs until the decoder returns DECODE_DONE. The order of keys in the input does
        // not matter, because each branch is chosen by index, not by position.
        loop@ while (true) {
            // Any index outside 0 to 31 reaches the else branch and aborts decoding with
            // UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The bit, not the local, later decides whether the default applies, so it is
                    // set in every branch whatever value is read.
                    seen0 = seen0 or (1 shl index)
                    // decodeStringElement yields a non-null String, which is why the later id!!
                    // holds once bit 0 is set.
                    id = decodeStringElement(descriptor = descriptor, index = index)
                }

                1 -> {
                    seen0 = seen0 or (1 shl index)
                    // creationTime, birthDate and ageYears are plain Doubles; a missing key leaves
                    // them at 0.0, which the encoder in turn leaves out.
                    creationTime = decodeDoubleElement(descriptor = descriptor, index = index)
                }

                2 -> {
                    seen0 = seen0 or (1 shl index)
                    publicAlias = decodeStringElement(descriptor = descriptor, index = index)
                }

                3 -> {
                    seen0 = seen0 or (1 shl index)
                    isAnonymous = decodeBooleanElement(descriptor = descriptor, index = index)
                }

                4 -> {
                    seen0 = seen0 or (1 shl index)
                    // previousValue hands any value from an earlier occurrence of the same key to
                    // the deserializer, which may reuse or ignore it; on the first occurrence it
                    // is null.
                    gender = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = Gender.serializer(),
                        previousValue = gender,
                    )
                }

                5 -> {
                    seen0 = seen0 or (1 shl index)
                    birthDate = decodeDoubleElement(descriptor = descriptor, index = index)
                }

                6 -> {
                    seen0 = seen0 or (1 shl index)
                    ageYears = decodeDoubleElement(descriptor = descriptor, index = index)
                }

                7 -> {
                    seen0 = seen0 or (1 shl index)
                    ageBand = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = AgeBand.serializer(),
                        previousValue = ageBand,
                    )
                }

                8 -> {
                    seen0 = seen0 or (1 shl index)
                    maritalStatusId = decodeStringElement(descriptor = descriptor, index = index)
                }

                9 -> {
                    seen0 = seen0 or (1 shl index)
                    ethnicityId = decodeStringElement(descriptor = descriptor, index = index)
                }

                10 -> {
                    seen0 = seen0 or (1 shl index)
                    professionText = decodeStringElement(descriptor = descriptor, index = index)
                }

                11 -> {
                    seen0 = seen0 or (1 shl index)
                    // decodeNullableSerializableElement returns null when the input holds an
                    // explicit null, so educationText may be null even with its bit set; the
                    // constructor call therefore passes it through without !!.
                    educationText = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = String.serializer(),
                        previousValue = educationText,
                    )
                }

                12 -> {
                    seen0 = seen0 or (1 shl index)
                    // Nullable enum elements such as educationLevel fall back to null when
                    // missing, not to an UNKNOWN constant as gender and status do.
                    educationLevel = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = EducationLevel2.serializer(),
                        previousValue = educationLevel,
                    )
                }

                13 -> {
                    seen0 = seen0 or (1 shl index)
                    physicalDescription = decodeStringElement(descriptor = descriptor, index = index)
                }

                14 -> {
                    seen0 = seen0 or (1 shl index)
                    residenceCountryId = decodeStringElement(descriptor = descriptor, index = index)
                }

                15 -> {
                    seen0 = seen0 or (1 shl index)
                    residenceCity = decodeStringElement(descriptor = descriptor, index = index)
                }

                16 -> {
                    seen0 = seen0 or (1 shl index)
                    seekingText = decodeStringElement(descriptor = descriptor, index = index)
                }

                17 -> {
                    seen0 = seen0 or (1 shl index)
                    marriageTimeline = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = MarriageTimeline.serializer(),
                        previousValue = marriageTimeline,
                    )
                }

                18 -> {
                    seen0 = seen0 or (1 shl index)
                    wivesCount = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = Double.serializer(),
                        previousValue = wivesCount,
                    )
                }

                19 -> {
                    seen0 = seen0 or (1 shl index)
                    childrenCount = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = Double.serializer(),
                        previousValue = childrenCount,
                    )
                }

                20 -> {
                    seen0 = seen0 or (1 shl index)
                    livingArrangement = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = LivingArrangement.serializer(),
                        previousValue = livingArrangement,
                    )
                }

                21 -> {
                    seen0 = seen0 or (1 shl index)
                    wivesArrangement = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = PolygamyArrangement2.serializer(),
                        previousValue = wivesArrangement,
                    )
                }

                22 -> {
                    seen0 = seen0 or (1 shl index)
                    employmentStatus = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = EmploymentStatus2.serializer(),
                        previousValue = employmentStatus,
                    )
                }

                23 -> {
                    seen0 = seen0 or (1 shl index)
                    wealthLevel = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = LivingStandard.serializer(),
                        previousValue = wealthLevel,
                    )
                }

                24 -> {
                    seen0 = seen0 or (1 shl index)
                    religionId = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = String.serializer(),
                        previousValue = religionId,
                    )
                }

                25 -> {
                    seen0 = seen0 or (1 shl index)
                    religiousSchoolId = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = String.serializer(),
                        previousValue = religiousSchoolId,
                    )
                }

                26 -> {
                    seen0 = seen0 or (1 shl index)
                    religiousKnowledgeId = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = String.serializer(),
                        previousValue = religiousKnowledgeId,
                    )
                }

                27 -> {
                    seen0 = seen0 or (1 shl index)
                    // Reuses the shared skillsSerializer rather than building a new list
                    // serializer for each decoded profile.
                    skills = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = skillsSerializer,
                        previousValue = skills,
                    )
                }

                28 -> {
                    seen0 = seen0 or (1 shl index)
                    // Like the gender and ageBand branches, this one uses
                    // decodeSerializableElement, so a present status yields a non-null constant
                    // and the later status!! holds.
                    status = decodeSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = MatrimonialProfileStatus.serializer(),
                        previousValue = status,
                    )
                }

                29 -> {
                    seen0 = seen0 or (1 shl index)
                    // verifiedBadge, like isAnonymous, falls back to false when absent.
                    verifiedBadge = decodeBooleanElement(descriptor = descriptor, index = index)
                }

                30 -> {
                    seen0 = seen0 or (1 shl index)
                    publishedAt = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = Double.serializer(),
                        previousValue = publishedAt,
                    )
                }

                31 -> {
                    // At index 31, 1 shl index is Int.MIN_VALUE, a negative number. The or here
                    // and the later and-with-zero test still work bit for bit, so the sign does
                    // not matter.
                    seen0 = seen0 or (1 shl index)
                    beautyPercent = decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = index,
                        deserializer = Double.serializer(),
                        previousValue = beautyPercent,
                    )
                }

                else -> throw UnknownFieldException(index)
            }
        }

        // Each argument tests its bit: an unset bit selects the default and a set bit selects the
        // decoded local. For non-null elements the !! holds because a set bit means the branch ran
        // and assigned a non-null result; nullable elements skip !!. A missing _id, bit 0, aborts
        // with MissingFieldException. Example: with seen0 at 17, id and gender come from the
        // input, creationTime becomes 0.0 and status becomes MatrimonialProfileStatus.UNKNOWN.
        MyProfileDto(
            id = if (seen0 and (1 shl 0) == 0) throw MissingFieldException("_id", "org.ixnoro.app.data.model.MyProfileDto") else id!!,
            creationTime = if (seen0 and (1 shl 1) == 0) 0.0 else creationTime!!,
            publicAlias = if (seen0 and (1 shl 2) == 0) "" else publicAlias!!,
            isAnonymous = if (seen0 and (1 shl 3) == 0) false else isAnonymous!!,
            gender = if (seen0 and (1 shl 4) == 0) Gender.UNKNOWN else gender!!,
            birthDate = if (seen0 and (1 shl 5) == 0) 0.0 else birthDate!!,
            ageYears = if (seen0 and (1 shl 6) == 0) 0.0 else ageYears!!,
            ageBand = if (seen0 and (1 shl 7) == 0) AgeBand.UNKNOWN else ageBand!!,
            maritalStatusId = if (seen0 and (1 shl 8) == 0) "" else maritalStatusId!!,
            ethnicityId = if (seen0 and (1 shl 9) == 0) "" else ethnicityId!!,
            professionText = if (seen0 and (1 shl 10) == 0) "" else professionText!!,
            educationText = if (seen0 and (1 shl 11) == 0) null else educationText,
            educationLevel = if (seen0 and (1 shl 12) == 0) null else educationLevel,
            physicalDescription = if (seen0 and (1 shl 13) == 0) "" else physicalDescription!!,
            residenceCountryId = if (seen0 and (1 shl 14) == 0) "" else residenceCountryId!!,
            residenceCity = if (seen0 and (1 shl 15) == 0) "" else residenceCity!!,
            seekingText = if (seen0 and (1 shl 16) == 0) "" else seekingText!!,
            marriageTimeline = if (seen0 and (1 shl 17) == 0) null else marriageTimeline,
            wivesCount = if (seen0 and (1 shl 18) == 0) null else wivesCount,
            childrenCount = if (seen0 and (1 shl 19) == 0) null else childrenCount,
            livingArrangement = if (seen0 and (1 shl 20) == 0) null else livingArrangement,
            wivesArrangement = if (seen0 and (1 shl 21) == 0) null else wivesArrangement,
            employmentStatus = if (seen0 and (1 shl 22) == 0) null else employmentStatus,
            wealthLevel = if (seen0 and (1 shl 23) == 0) null else wealthLevel,
            religionId = if (seen0 and (1 shl 24) == 0) null else religionId,
            religiousSchoolId = if (seen0 and (1 shl 25) == 0) null else religiousSchoolId,
            religiousKnowledgeId = if (seen0 and (1 shl 26) == 0) null else religiousKnowledgeId,
            skills = if (seen0 and (1 shl 27) == 0) null else skills,
            status = if (seen0 and (1 shl 28) == 0) MatrimonialProfileStatus.UNKNOWN else status!!,
            verifiedBadge = if (seen0 and (1 shl 29) == 0) false else verifiedBadge!!,
            publishedAt = if (seen0 and (1 shl 30) == 0) null else publishedAt,
            beautyPercent = if (seen0 and (1 shl 31) == 0) null else beautyPercent,
        )
    }

    /**
     * Elements are written in index order. Each optional element is guarded by the same default
     * the decoder fills in, so an omitted element decodes back to an equal value.
     * shouldEncodeElementDefault lets the format force every element out, for example Json with
     * encodeDefaults enabled.
     */
    override fun serialize(encoder: Encoder, value: MyProfileDto) = encoder.encodeStructure(descriptor) {
        // _id has no default, so it is written unconditionally, matching the required check in
        // deserialize.
        encodeStringElement(descriptor = descriptor, index = 0, value = value.id)
        // Doubles are compared with compareTo, which uses a total order. So -0.0 compares below
        // 0.0 and is written, where a plain != would treat it as equal and drop its sign. NaN also
        // compares unequal to 0.0 and is written.
        if (shouldEncodeElementDefault(descriptor, 1) || value.creationTime.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor = descriptor, index = 1, value = value.creationTime)
        }
        // Strings are left out only when they equal the decoder's fallback for a missing key.
        if (shouldEncodeElementDefault(descriptor, 2) || value.publicAlias != "") {
            encodeStringElement(descriptor = descriptor, index = 2, value = value.publicAlias)
        }
        // Booleans fall back to false, so only true is written unless defaults are forced.
        if (shouldEncodeElementDefault(descriptor, 3) || value.isAnonymous) {
            encodeBooleanElement(descriptor = descriptor, index = 3, value = value.isAnonymous)
        }
        // Enum elements with a non-null default are skipped when they hold UNKNOWN; any other
        // constant is written through the enum's own serializer.
        if (shouldEncodeElementDefault(descriptor, 4) || value.gender != Gender.UNKNOWN) {
            encodeSerializableElement(descriptor = descriptor, index = 4, serializer = Gender.serializer(), value = value.gender)
        }
        if (shouldEncodeElementDefault(descriptor, 5) || value.birthDate.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor = descriptor, index = 5, value = value.birthDate)
        }
        if (shouldEncodeElementDefault(descriptor, 6) || value.ageYears.compareTo(0.0) != 0) {
            encodeDoubleElement(descriptor = descriptor, index = 6, value = value.ageYears)
        }
        if (shouldEncodeElementDefault(descriptor, 7) || value.ageBand != AgeBand.UNKNOWN) {
            encodeSerializableElement(descriptor = descriptor, index = 7, serializer = AgeBand.serializer(), value = value.ageBand)
        }
        if (shouldEncodeElementDefault(descriptor, 8) || value.maritalStatusId != "") {
            encodeStringElement(descriptor = descriptor, index = 8, value = value.maritalStatusId)
        }
        if (shouldEncodeElementDefault(descriptor, 9) || value.ethnicityId != "") {
            encodeStringElement(descriptor = descriptor, index = 9, value = value.ethnicityId)
        }
        if (shouldEncodeElementDefault(descriptor, 10) || value.professionText != "") {
            encodeStringElement(descriptor = descriptor, index = 10, value = value.professionText)
        }
        // Nullable elements are skipped when null. When defaults are forced,
        // encodeNullableSerializableElement writes an explicit null, which decodes back to null
        // through the same element.
        if (shouldEncodeElementDefault(descriptor, 11) || value.educationText != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 11,
                serializer = String.serializer(),
                value = value.educationText,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 12) || value.educationLevel != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 12,
                serializer = EducationLevel2.serializer(),
                value = value.educationLevel,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 13) || value.physicalDescription != "") {
            encodeStringElement(descriptor = descriptor, index = 13, value = value.physicalDescription)
        }
        if (shouldEncodeElementDefault(descriptor, 14) || value.residenceCountryId != "") {
            encodeStringElement(descriptor = descriptor, index = 14, value = value.residenceCountryId)
        }
        if (shouldEncodeElementDefault(descriptor, 15) || value.residenceCity != "") {
            encodeStringElement(descriptor = descriptor, index = 15, value = value.residenceCity)
        }
        if (shouldEncodeElementDefault(descriptor, 16) || value.seekingText != "") {
            encodeStringElement(descriptor = descriptor, index = 16, value = value.seekingText)
        }
        if (shouldEncodeElementDefault(descriptor, 17) || value.marriageTimeline != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 17,
                serializer = MarriageTimeline.serializer(),
                value = value.marriageTimeline,
            )
        }
        // Unlike creationTime, these nullable Doubles use a plain null check, so 0.0 is written
        // and only null is omitted.
        if (shouldEncodeElementDefault(descriptor, 18) || value.wivesCount != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 18,
                serializer = Double.serializer(),
                value = value.wivesCount,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 19) || value.childrenCount != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 19,
                serializer = Double.serializer(),
                value = value.childrenCount,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 20) || value.livingArrangement != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 20,
                serializer = LivingArrangement.serializer(),
                value = value.livingArrangement,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 21) || value.wivesArrangement != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 21,
                serializer = PolygamyArrangement2.serializer(),
                value = value.wivesArrangement,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 22) || value.employmentStatus != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 22,
                serializer = EmploymentStatus2.serializer(),
                value = value.employmentStatus,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 23) || value.wealthLevel != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 23,
                serializer = LivingStandard.serializer(),
                value = value.wealthLevel,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 24) || value.religionId != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 24,
                serializer = String.serializer(),
                value = value.religionId,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 25) || value.religiousSchoolId != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 25,
                serializer = String.serializer(),
                value = value.religiousSchoolId,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 26) || value.religiousKnowledgeId != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 26,
                serializer = String.serializer(),
                value = value.religiousKnowledgeId,
            )
        }
        // skills is omitted only when the whole list is null; an empty list, or one holding null
        // entries, is written.
        if (shouldEncodeElementDefault(descriptor, 27) || value.skills != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 27,
                serializer = skillsSerializer,
                value = value.skills,
            )
        }
        // status goes through encodeSerializableElement rather than a primitive call because it is
        // an enum with its own serializer.
        if (shouldEncodeElementDefault(descriptor, 28) || value.status != MatrimonialProfileStatus.UNKNOWN) {
            encodeSerializableElement(
                descriptor = descriptor,
                index = 28,
                serializer = MatrimonialProfileStatus.serializer(),
                value = value.status,
            )
        }
        // As with isAnonymous, false is left out and reappears as the decoder's fallback.
        if (shouldEncodeElementDefault(descriptor, 29) || value.verifiedBadge) {
            encodeBooleanElement(descriptor = descriptor, index = 29, value = value.verifiedBadge)
        }
        // publishedAt uses the same null-only guard as the other nullable Doubles.
        if (shouldEncodeElementDefault(descriptor, 30) || value.publishedAt != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 30,
                serializer = Double.serializer(),
                value = value.publishedAt,
            )
        }
        // beautyPercent is the last index, 31, and the element that occupies the sign bit of seen0
        // when decoding; its guard follows the same null rule.
        if (shouldEncodeElementDefault(descriptor, 31) || value.beautyPercent != null) {
            encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 31,
                serializer = Double.serializer(),
                value = value.beautyPercent,
            )
        }
    }
}
