/*
 * Converts PublicProfileDto to and from a kotlinx.serialization structure of 44 named elements,
 * each addressed by its index in the descriptor. The descriptor fixes each element's wire name and
 * whether it may be absent, and childSerializers supplies one serializer per index. deserialize
 * reads elements in whatever order the decoder reports them and records each one read as a bit in
 * two Int masks. Those masks go to the PublicProfileDto constructor along with the 44 values.
 * serialize writes elements in index order and skips optional ones that equal their default unless
 * the encoder asks for defaults. Because everything is keyed by index, the addElement order, the
 * childSerializers array, the when-branches, the constructor arguments and the write order must
 * all stay in step.
 */
package app.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [PublicProfileDto]. Optional elements that still hold their default value are
 * only written when the encoder asks for defaults.
 */
@OptIn(InternalSerializationApi::class)
internal object PublicProfileDtoSerializer : GeneratedSerializer<PublicProfileDto> {

    /**
     * Gives the serial name, this object as owner, and an element count of 44. The count must
     * equal the number of addElement calls below, and each call's position becomes the index that
     * every other member of this object uses for that element.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "org.ixnoro.app.data.model.PublicProfileDto",
        this,
        44,
    ).apply {
        // Index 0. isOptional = true lets the key be missing on read and lets serialize leave it
        // out when it holds its default. The default value itself is not stored in the descriptor.
        addElement("limited", isOptional = true)
        // Index 1 is the only element marked required. Its wire name "_id" differs from the
        // property id that serialize reads, and serialize writes it unconditionally.
        addElement("_id", isOptional = false)
        // Index 2 is read into field2 and written from creationTime. Wire names come from these
        // strings, not from the Kotlin property names.
        addElement("_creationTime", isOptional = true)
        addElement("publicAlias", isOptional = true)
        addElement("isAnonymous", isOptional = true)
        // Indices 5 and 6 are handled by GenderSerializer and AgeBandSerializer. On write they
        // default to Gender.UNKNOWN and AgeBand.UNKNOWN.
        addElement("gender", isOptional = true)
        addElement("ageBand", isOptional = true)
        // Indices 7 and 9 are non-null strings whose default is the empty string. Their label
        // elements, 8 and 10, are nullable and default to null.
        addElement("maritalStatusId", isOptional = true)
        addElement("maritalStatusLabel", isOptional = true)
        addElement("residenceCountryId", isOptional = true)
        addElement("residenceCountryLabel", isOptional = true)
        addElement("residenceCountryEmoji", isOptional = true)
        addElement("religionId", isOptional = true)
        addElement("religionLabel", isOptional = true)
        addElement("verifiedBadge", isOptional = true)
        addElement("fulfilled", isOptional = true)
        addElement("publishedAt", isOptional = true)
        addElement("seekingTeaser", isOptional = true)
        addElement("compatibility", isOptional = true)
        addElement("ageYears", isOptional = true)
        addElement("ethnicityId", isOptional = true)
        addElement("ethnicityLabel", isOptional = true)
        addElement("professionText", isOptional = true)
        addElement("educationText", isOptional = true)
        addElement("educationLevel", isOptional = true)
        addElement("physicalDescription", isOptional = true)
        addElement("residenceCity", isOptional = true)
        addElement("seekingText", isOptional = true)
        addElement("marriageTimeline", isOptional = true)
        addElement("wivesCount", isOptional = true)
        addElement("childrenCount", isOptional = true)
        // Index 31 is the last element tracked in flag0. From index 32 onward, deserialize records
        // presence in flag1.
        addElement("livingArrangement", isOptional = true)
        addElement("wivesArrangement", isOptional = true)
        addElement("employmentStatus", isOptional = true)
        addElement("wealthLevel", isOptional = true)
        addElement("religiousSchoolId", isOptional = true)
        addElement("religiousSchoolLabel", isOptional = true)
        addElement("religiousKnowledgeId", isOptional = true)
        addElement("religiousKnowledgeLabel", isOptional = true)
        // Indices 39 to 41 are lists whose serializers come from
        // PublicProfileDto.$fieldSerializers rather than being named in this object.
        addElement("skills", isOptional = true)
        addElement("publicItems", isOptional = true)
        // Index 41 is the only list element that cannot be null, and its default is an empty list.
        addElement("soughtCriteria", isOptional = true)
        addElement("galleryCounts", isOptional = true)
        // Index 43 is the last element. Inserting a new element in the middle would shift every
        // later index in all the index-keyed code of this object, so new elements belong at the
        // end.
        addElement("viewerRequest", isOptional = true)
    }

    /**
     * Returns one serializer per element in descriptor index order, and code that walks the
     * descriptor relies on it. Position i must handle the same type that deserialize and serialize
     * use for index i, and the nullable wrappers must follow which properties can hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // $fieldSerializers is indexed by element index, and .value takes the serializer out of a
        // slot. Only slots 39, 40 and 41 are read in this object.
        val fieldSerializers = PublicProfileDto.`$fieldSerializers`
        // Element 41 keeps a non-nullable list serializer because soughtCriteria cannot be null,
        // while 39 and 40 are wrapped with nullable.
        return arrayOf(
            Boolean.serializer(),
            String.serializer(),
            Double.serializer(),
            String.serializer(),
            Boolean.serializer(),
            GenderSerializer,
            AgeBandSerializer,
            String.serializer(),
            String.serializer().nullable,
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Double.serializer().nullable,
            String.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            EducationLevel.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            MarriageTimeline.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
            LivingArrangementSerializer.nullable,
            PolygamyArrangement.serializer().nullable,
            EmploymentStatus.serializer().nullable,
            WealthLevel.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            fieldSerializers[39].value.nullable,
            fieldSerializers[40].value.nullable,
            fieldSerializers[41].value,
            GalleryCountsDto.serializer().nullable,
            ViewerRequestDto.serializer().nullable,
        )
    }

    /**
     * Accepts any subset of the elements in any order, collects them in locals, and builds the
     * result in a single constructor call after the structure is closed.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @Suppress("CyclomaticComplexMethod")
    override fun deserialize(decoder: Decoder): PublicProfileDto {
        // Reads the descriptor once and passes that same instance to every decoder call below.
        val serialDesc = descriptor
        // Bit i of flag0 is set once element i (0 to 31) has been decoded. For example, element 5
        // sets 0x20 and element 31 sets Int.MIN_VALUE, the sign bit.
        var flag0 = 0
        // flag1 covers elements 32 to 43 using bit (index minus 32). For example, element 41 sets
        // bit 9, which is 0x200, and reading all of 32 to 43 gives 0xFFF.
        var flag1 = 0

        // Opens the composite decoder that every element read below goes through. It is closed by
        // endStructure after the loop.
        val input = decoder.beginStructure(serialDesc)
        // Fetches the per-index serializer table once. It supplies the list serializers for
        // elements 39 to 41.
        val fieldSerializers = PublicProfileDto.`$fieldSerializers`

        // Each local holds a placeholder until its element is read. For primitives such as false
        // or 0.0, the masks are the only record that tells an absent element from a decoded false
        // or zero.
        var field0 = false
        // Starts as null because nothing has been read yet. If "_id" never arrives, it stays null
        // and bit 1 of flag0 stays clear.
        var field1: String? = null
        var field2 = 0.0
        var field3: String? = null
        var field4 = false
        // Gender and AgeBand start as null rather than UNKNOWN. Their non-null defaults are not
        // applied anywhere in this method.
        var field5: Gender? = null
        var field6: AgeBand? = null
        var field7: String? = null
        var field8: String? = null
        var field9: String? = null
        var field10: String? = null
        var field11: String? = null
        var field12: String? = null
        var field13: String? = null
        var field14 = false
        var field15 = false
        var field16: Double? = null
        var field17: String? = null
        var field18: Double? = null
        var field19: Double? = null
        var field20: String? = null
        var field21: String? = null
        var field22: String? = null
        var field23: String? = null
        var field24: EducationLevel? = null
        var field25: String? = null
        var field26: String? = null
        var field27: String? = null
        var field28: MarriageTimeline? = null
        var field29: Double? = null
        var field30: Double? = null
        var field31: LivingArrangement? = null
        var field32: PolygamyArrangement? = null
        var field33: EmploymentStatus? = null
        var field34: WealthLevel? = null
        var field35: String? = null
        var field36: String? = null
        var field37: String? = null
        var field38: String? = null
        var field39: List<String>? = null
        var field40: List<String>? = null
        // soughtCriteria also starts as null even though its element cannot be null. When it is
        // absent, bit 9 of flag1 stays clear.
        var field41: List<String>? = null
        var field42: GalleryCountsDto? = null
        var field43: ViewerRequestDto? = null

        // Keeps reading until the decoder signals the end of the structure.
        var shouldReadFields = true
        while (shouldReadFields) {
            // decodeElementIndex returns the descriptor index of the next element found in the
            // input, and -1 is CompositeDecoder.DECODE_DONE. Any other index, including other
            // negative codes, reaches the else branch and throws UnknownFieldException. If a key
            // appears twice, its branch runs twice: the local takes the later value, and setting
            // the same bit again changes nothing.
            when (val elementIndex = input.decodeElementIndex(serialDesc)) {
                -1 -> shouldReadFields = false
                // Primitive elements use the typed decode calls, which return a non-null Boolean,
                // String or Double.
                0 -> {
                    field0 = input.decodeBooleanElement(serialDesc, 0)
                    flag0 = flag0 or 0x1
                }

                1 -> {
                    field1 = input.decodeStringElement(serialDesc, 1)
                    flag0 = flag0 or 0x2
                }

                2 -> {
                    field2 = input.decodeDoubleElement(serialDesc, 2)
                    flag0 = flag0 or 0x4
                }

                3 -> {
                    field3 = input.decodeStringElement(serialDesc, 3)
                    flag0 = flag0 or 0x8
                }

                4 -> {
                    field4 = input.decodeBooleanElement(serialDesc, 4)
                    flag0 = flag0 or 0x10
                }

                // The current local is passed as previousValue, which a format may use to update
                // an existing value rather than replace it.
                5 -> {
                    field5 = input.decodeSerializableElement(serialDesc, 5, GenderSerializer, field5)
                    flag0 = flag0 or 0x20
                }

                6 -> {
                    field6 =
                        input.decodeSerializableElement(serialDesc, 6, AgeBandSerializer, field6)
                    flag0 = flag0 or 0x40
                }

                7 -> {
                    field7 = input.decodeStringElement(serialDesc, 7)
                    flag0 = flag0 or 0x80
                }

                // Nullable elements go through decodeNullableSerializableElement. An explicit null
                // in the input is stored as null and still sets the presence bit, just as an
                // absent key would leave null but with the bit clear.
                8 -> {
                    field8 =
                        input.decodeNullableSerializableElement(serialDesc, 8, String.serializer(), field8)
                    flag0 = flag0 or 0x100
                }

                9 -> {
                    field9 = input.decodeStringElement(serialDesc, 9)
                    flag0 = flag0 or 0x200
                }

                10 -> {
                    field10 = input.decodeNullableSerializableElement(
                        serialDesc,
                        10,
                        String.serializer(),
                        field10
                    )
                    flag0 = flag0 or 0x400
                }

                11 -> {
                    field11 = input.decodeNullableSerializableElement(
                        serialDesc,
                        11,
                        String.serializer(),
                        field11
                    )
                    flag0 = flag0 or 0x800
                }

                12 -> {
                    field12 = input.decodeNullableSerializableElement(
                        serialDesc,
                        12,
                        String.serializer(),
                        field12
                    )
                    flag0 = flag0 or 0x1000
                }

                13 -> {
                    field13 = input.decodeNullableSerializableElement(
                        serialDesc,
                        13,
                        String.serializer(),
                        field13
                    )
                    flag0 = flag0 or 0x2000
                }

                14 -> {
                    field14 = input.decodeBooleanElement(serialDesc, 14)
                    flag0 = flag0 or 0x4000
                }

                15 -> {
                    field15 = input.decodeBooleanElement(serialDesc, 15)
                    flag0 = flag0 or 0x8000
                }

                // Numeric elements such as publishedAt are decoded as Double? and stay null when
                // the input holds null.
                16 -> {
                    field16 = input.decodeNullableSerializableElement(
                        serialDesc,
                        16,
                        Double.serializer(),
                        field16
                    )
                    flag0 = flag0 or 0x10000
                }

                17 -> {
                    field17 = input.decodeNullableSerializableElement(
                        serialDesc,
                        17,
                        String.serializer(),
                        field17
                    )
                    flag0 = flag0 or 0x20000
                }

                18 -> {
                    field18 = input.decodeNullableSerializableElement(
                        serialDesc,
                        18,
                        Double.serializer(),
                        field18
                    )
                    flag0 = flag0 or 0x40000
                }

                19 -> {
                    field19 = input.decodeNullableSerializableElement(
                        serialDesc,
                        19,
                        Double.serializer(),
                        field19
                    )
                    flag0 = flag0 or 0x80000
                }

                20 -> {
                    field20 = input.decodeNullableSerializableElement(
                        serialDesc,
                        20,
                        String.serializer(),
                        field20
                    )
                    flag0 = flag0 or 0x100000
                }

                21 -> {
                    field21 = input.decodeNullableSerializableElement(
                        serialDesc,
                        21,
                        String.serializer(),
                        field21
                    )
                    flag0 = flag0 or 0x200000
                }

                22 -> {
                    field22 = input.decodeNullableSerializableElement(
                        serialDesc,
                        22,
                        String.serializer(),
                        field22
                    )
                    flag0 = flag0 or 0x400000
                }

                23 -> {
                    field23 = input.decodeNullableSerializableElement(
                        serialDesc,
                        23,
                        String.serializer(),
                        field23
                    )
                    flag0 = flag0 or 0x800000
                }

                24 -> {
                    field24 = input.decodeNullableSerializableElement(
                        serialDesc,
                        24,
                        EducationLevel.serializer(),
                        field24
                    )
                    flag0 = flag0 or 0x1000000
                }

                25 -> {
                    field25 = input.decodeNullableSerializableElement(
                        serialDesc,
                        25,
                        String.serializer(),
                        field25
                    )
                    flag0 = flag0 or 0x2000000
                }

                26 -> {
                    field26 = input.decodeNullableSerializableElement(
                        serialDesc,
                        26,
                        String.serializer(),
                        field26
                    )
                    flag0 = flag0 or 0x4000000
                }

                27 -> {
                    field27 = input.decodeNullableSerializableElement(
                        serialDesc,
                        27,
                        String.serializer(),
                        field27
                    )
                    flag0 = flag0 or 0x8000000
                }

                28 -> {
                    field28 = input.decodeNullableSerializableElement(
                        serialDesc,
                        28,
                        MarriageTimeline.serializer(),
                        field28
                    )
                    flag0 = flag0 or 0x10000000
                }

                29 -> {
                    field29 = input.decodeNullableSerializableElement(
                        serialDesc,
                        29,
                        Double.serializer(),
                        field29
                    )
                    flag0 = flag0 or 0x20000000
                }

                30 -> {
                    field30 = input.decodeNullableSerializableElement(
                        serialDesc,
                        30,
                        Double.serializer(),
                        field30
                    )
                    flag0 = flag0 or 0x40000000
                }

                31 -> {
                    field31 = input.decodeNullableSerializableElement(
                        serialDesc,
                        31,
                        LivingArrangementSerializer,
                        field31
                    )
                    // Element 31 maps to bit 31 of flag0. Int.MIN_VALUE is 1 shl 31, the Int value
                    // with only that bit set.
                    flag0 = flag0 or Int.MIN_VALUE
                }

                32 -> {
                    field32 = input.decodeNullableSerializableElement(
                        serialDesc,
                        32,
                        PolygamyArrangement.serializer(),
                        field32
                    )
                    // With flag0 full after 32 elements, bit numbering starts again at 0 in flag1
                    // for index 32.
                    flag1 = flag1 or 0x1
                }

                33 -> {
                    field33 = input.decodeNullableSerializableElement(
                        serialDesc,
                        33,
                        EmploymentStatus.serializer(),
                        field33
                    )
                    flag1 = flag1 or 0x2
                }

                34 -> {
                    field34 = input.decodeNullableSerializableElement(
                        serialDesc,
                        34,
                        WealthLevel.serializer(),
                        field34
                    )
                    flag1 = flag1 or 0x4
                }

                35 -> {
                    field35 = input.decodeNullableSerializableElement(
                        serialDesc,
                        35,
                        String.serializer(),
                        field35
                    )
                    flag1 = flag1 or 0x8
                }

                36 -> {
                    field36 = input.decodeNullableSerializableElement(
                        serialDesc,
                        36,
                        String.serializer(),
                        field36
                    )
                    flag1 = flag1 or 0x10
                }

                37 -> {
                    field37 = input.decodeNullableSerializableElement(
                        serialDesc,
                        37,
                        String.serializer(),
                        field37
                    )
                    flag1 = flag1 or 0x20
                }

                38 -> {
                    field38 = input.decodeNullableSerializableElement(
                        serialDesc,
                        38,
                        String.serializer(),
                        field38
                    )
                    flag1 = flag1 or 0x40
                }

                // Lists 39 and 40 use the serializers from $fieldSerializers and may decode to
                // null.
                39 -> {
                    field39 = input.decodeNullableSerializableElement(
                        serialDesc,
                        39,
                        fieldSerializers[39].value,
                        field39
                    )
                    flag1 = flag1 or 0x80
                }

                40 -> {
                    field40 = input.decodeNullableSerializableElement(
                        serialDesc,
                        40,
                        fieldSerializers[40].value,
                        field40
                    )
                    flag1 = flag1 or 0x100
                }

                // soughtCriteria goes through decodeSerializableElement with a non-null list
                // serializer. Unlike elements 39 and 40, no null is stored for this element.
                41 -> {
                    field41 = input.decodeSerializableElement(
                        serialDesc,
                        41,
                        fieldSerializers[41].value,
                        field41
                    )
                    flag1 = flag1 or 0x200
                }

                42 -> {
                    field42 = input.decodeNullableSerializableElement(
                        serialDesc,
                        42,
                        GalleryCountsDto.serializer(),
                        field42
                    )
                    flag1 = flag1 or 0x400
                }

                43 -> {
                    field43 = input.decodeNullableSerializableElement(
                        serialDesc,
                        43,
                        ViewerRequestDto.serializer(),
                        field43
                    )
                    // 43 is the highest index handled. Any index above it falls through to
                    // UnknownFieldException.
                    flag1 = flag1 or 0x800
                }

                else -> throw UnknownFieldException(elementIndex)
            }
        }

        // Lets the decoder finish the structure, for example by consuming the closing brace in
        // JSON, before the instance is built.
        input.endStructure(serialDesc)
        // The two masks come first, then the 44 locals in index order. This order must match the
        // constructor's parameters exactly: many neighbouring arguments share a type such as
        // String?, so a swap would still compile.
        return PublicProfileDto(
            flag0,
            flag1,
            field0,
            field1,
            field2,
            field3,
            field4,
            field5,
            field6,
            field7,
            field8,
            field9,
            field10,
            field11,
            field12,
            field13,
            field14,
            field15,
            field16,
            field17,
            field18,
            field19,
            field20,
            field21,
            field22,
            field23,
            field24,
            field25,
            field26,
            field27,
            field28,
            field29,
            field30,
            field31,
            field32,
            field33,
            field34,
            field35,
            field36,
            field37,
            field38,
            field39,
            field40,
            field41,
            field42,
            field43,
        )
    }

    /**
     * Writes elements in index order. An optional element is written when
     * shouldEncodeElementDefault returns true for its index or when its property differs from the
     * default given in its condition. The required id is always written.
     */
    override fun serialize(encoder: Encoder, value: PublicProfileDto) {
        val serialDesc = descriptor
        // Every element is written through this composite encoder, which endStructure closes at
        // the end.
        val output = encoder.beginStructure(serialDesc)
        // Fetches the serializer table once, for the list elements 39 to 41.
        val fieldSerializers = PublicProfileDto.`$fieldSerializers`

        // Boolean elements default to false, so limited is written when it is true or when
        // defaults are requested. With defaults off, false is left out, and a reader then keeps
        // its placeholder false.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.limited) {
            output.encodeBooleanElement(serialDesc, 0, value.limited)
        }
        // No default check is made because "_id" is required, so it is written for every value.
        output.encodeStringElement(serialDesc, 1, value.id)
        // creationTime defaults to 0.0. A value such as 1700.5 is always written, while exactly
        // 0.0 is written only when the encoder asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.creationTime.compareTo(0.0) != 0) {
            output.encodeDoubleElement(serialDesc, 2, value.creationTime)
        }
        // An empty alias counts as the default and is left out. Any non-empty string, even a
        // single space, is written.
        if (output.shouldEncodeElementDefault(serialDesc, 3) || value.publicAlias != "") {
            output.encodeStringElement(serialDesc, 3, value.publicAlias)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || value.isAnonymous) {
            output.encodeBooleanElement(serialDesc, 4, value.isAnonymous)
        }
        // Gender.UNKNOWN is the default, so any other gender is written through GenderSerializer
        // even with defaults off.
        if (output.shouldEncodeElementDefault(serialDesc, 5) || value.gender != Gender.UNKNOWN) {
            output.encodeSerializableElement(
                serialDesc,
                5,
                GenderSerializer,
                value.gender
            )
        }
        // ageBand follows the same rule with AgeBand.UNKNOWN as its default, using
        // AgeBandSerializer as childSerializers does for index 6.
        if (output.shouldEncodeElementDefault(serialDesc, 6) || value.ageBand != AgeBand.UNKNOWN) {
            output.encodeSerializableElement(
                serialDesc,
                6,
                AgeBandSerializer,
                value.ageBand
            )
        }
        // maritalStatusId is a non-null string with an empty default. Its label, index 8, is
        // nullable and defaults to null instead.
        if (output.shouldEncodeElementDefault(serialDesc, 7) || value.maritalStatusId != "") {
            output.encodeStringElement(serialDesc, 7, value.maritalStatusId)
        }
        // Nullable elements default to null, so a non-null value is always written. When defaults
        // are requested, a null is written explicitly through the nullable encode call.
        if (output.shouldEncodeElementDefault(serialDesc, 8) || value.maritalStatusLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                8,
                String.serializer(),
                value.maritalStatusLabel
            )
        }
        // residenceCountryId uses the empty-string default like maritalStatusId, and its label and
        // emoji elements follow the null-default rule.
        if (output.shouldEncodeElementDefault(serialDesc, 9) || value.residenceCountryId != "") {
            output.encodeStringElement(serialDesc, 9, value.residenceCountryId)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 10) || value.residenceCountryLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                10,
                String.serializer(),
                value.residenceCountryLabel
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || value.residenceCountryEmoji != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                11,
                String.serializer(),
                value.residenceCountryEmoji
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 12) || value.religionId != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                12,
                String.serializer(),
                value.religionId
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 13) || value.religionLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                13,
                String.serializer(),
                value.religionLabel
            )
        }
        // verifiedBadge, and fulfilled after it, are written when true or when defaults are
        // requested.
        if (output.shouldEncodeElementDefault(serialDesc, 14) || value.verifiedBadge) {
            output.encodeBooleanElement(serialDesc, 14, value.verifiedBadge)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 15) || value.fulfilled) {
            output.encodeBooleanElement(serialDesc, 15, value.fulfilled)
        }
        // publishedAt is written whenever it is non-null, including a value of 0.0. This differs
        // from creationTime, where 0.0 counts as the default.
        if (output.shouldEncodeElementDefault(serialDesc, 16) || value.publishedAt != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                16,
                Double.serializer(),
                value.publishedAt
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 17) || value.seekingTeaser != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                17,
                String.serializer(),
                value.seekingTeaser
            )
        }
        // compatibility and ageYears are Double? elements. Only null counts as their default, so a
        // compatibility of 0.0 is still written.
        if (output.shouldEncodeElementDefault(serialDesc, 18) || value.compatibility != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                18,
                Double.serializer(),
                value.compatibility
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 19) || value.ageYears != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                19,
                Double.serializer(),
                value.ageYears
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 20) || value.ethnicityId != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                20,
                String.serializer(),
                value.ethnicityId
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 21) || value.ethnicityLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                21,
                String.serializer(),
                value.ethnicityLabel
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 22) || value.professionText != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                22,
                String.serializer(),
                value.professionText
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 23) || value.educationText != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                23,
                String.serializer(),
                value.educationText
            )
        }
        // Enum-typed nullable elements from here on use their own serializer() and the same
        // null-default rule.
        if (output.shouldEncodeElementDefault(serialDesc, 24) || value.educationLevel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                24,
                EducationLevel.serializer(),
                value.educationLevel
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 25) || value.physicalDescription != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                25,
                String.serializer(),
                value.physicalDescription
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 26) || value.residenceCity != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                26,
                String.serializer(),
                value.residenceCity
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 27) || value.seekingText != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                27,
                String.serializer(),
                value.seekingText
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 28) || value.marriageTimeline != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                28,
                MarriageTimeline.serializer(),
                value.marriageTimeline
            )
        }
        // Counts are held as Double?, so a wivesCount of 0.0 is written and only null is left out.
        if (output.shouldEncodeElementDefault(serialDesc, 29) || value.wivesCount != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                29,
                Double.serializer(),
                value.wivesCount
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 30) || value.childrenCount != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                30,
                Double.serializer(),
                value.childrenCount
            )
        }
        // livingArrangement goes through LivingArrangementSerializer, the same object that
        // childSerializers and deserialize use for index 31.
        if (output.shouldEncodeElementDefault(serialDesc, 31) || value.livingArrangement != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                31,
                LivingArrangementSerializer,
                value.livingArrangement
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 32) || value.wivesArrangement != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                32,
                PolygamyArrangement.serializer(),
                value.wivesArrangement
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 33) || value.employmentStatus != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                33,
                EmploymentStatus.serializer(),
                value.employmentStatus
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 34) || value.wealthLevel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                34,
                WealthLevel.serializer(),
                value.wealthLevel
            )
        }
        // The religious school and knowledge id and label pairs are four independent nullable
        // strings. Each is written on its own, so an id can be written without its label.
        if (output.shouldEncodeElementDefault(serialDesc, 35) || value.religiousSchoolId != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                35,
                String.serializer(),
                value.religiousSchoolId
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 36) || value.religiousSchoolLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                36,
                String.serializer(),
                value.religiousSchoolLabel
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 37) || value.religiousKnowledgeId != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                37,
                String.serializer(),
                value.religiousKnowledgeId
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 38) || value.religiousKnowledgeLabel != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                38,
                String.serializer(),
                value.religiousKnowledgeLabel
            )
        }
        // skills and publicItems follow the null-default rule and use the list serializers from
        // $fieldSerializers slots 39 and 40.
        if (output.shouldEncodeElementDefault(serialDesc, 39) || value.skills != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                39,
                fieldSerializers[39].value,
                value.skills
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 40) || value.publicItems != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                40,
                fieldSerializers[40].value,
                value.publicItems
            )
        }
        // soughtCriteria is compared with an empty list by list equality, so any empty
        // List<String> is left out when defaults are off. A list with one or more entries is
        // always written.
        if (output.shouldEncodeElementDefault(serialDesc, 41) || value.soughtCriteria != emptyList<String>()) {
            // This element cannot be null, so the non-nullable encode call is used with the slot
            // 41 serializer.
            output.encodeSerializableElement(
                serialDesc,
                41,
                fieldSerializers[41].value,
                value.soughtCriteria
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 42) || value.galleryCounts != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                42,
                GalleryCountsDto.serializer(),
                value.galleryCounts
            )
        }
        // Element 43 is the last write, and the write order follows the descriptor's index order.
        if (output.shouldEncodeElementDefault(serialDesc, 43) || value.viewerRequest != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                43,
                ViewerRequestDto.serializer(),
                value.viewerRequest
            )
        }

        // Closes the structure once all 44 indices have been considered, whether or not each one
        // was written.
        output.endStructure(serialDesc)
    }
}
