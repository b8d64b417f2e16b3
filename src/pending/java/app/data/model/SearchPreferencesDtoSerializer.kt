/*
 * Reads and writes SearchPreferencesDto as a 23-element structure. The init block names each
 * element and fixes its index. childSerializers gives a serializer for each index in the same
 * order, and deserialize and serialize branch on those same indices, so all four must be kept in
 * step when an element is added, removed or moved. Decoding collects values into locals plus a bit
 * mask of what arrived, then passes both to the SearchPreferencesDto constructor. Encoding always
 * writes the id and writes each other element only when it differs from its default or the format
 * asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SearchPreferencesDtoSerializer: GeneratedSerializer<SearchPreferencesDto>{
  override val descriptor: SerialDescriptor
  init {
    // Sized for 23 elements, matching the addElement calls below; only "_id" is marked as not
    // optional.
    val serialDesc = PluginGeneratedSerialDescriptor("org.ixnoro.app.data.model.SearchPreferencesDto", this, 23)
    // These names are the keys used in the encoded form. The position of each call sets the index
    // that the when branches and childSerializers rely on.
    serialDesc.addElement("_id", false)
    serialDesc.addElement("_creationTime", true)
    serialDesc.addElement("ownerProfileId", true)
    serialDesc.addElement("soughtGender", true)
    serialDesc.addElement("derivedSoughtGender", true)
    serialDesc.addElement("soughtMaritalStatusIds", true)
    serialDesc.addElement("soughtAgeBands", true)
    serialDesc.addElement("soughtCountryIds", true)
    serialDesc.addElement("soughtEthnicityIds", true)
    serialDesc.addElement("soughtCity", true)
    serialDesc.addElement("soughtMarriageTimelines", true)
    serialDesc.addElement("soughtReligionIds", true)
    serialDesc.addElement("soughtReligiousSchoolIds", true)
    serialDesc.addElement("soughtReligiousKnowledgeIds", true)
    serialDesc.addElement("soughtEducationLevels", true)
    serialDesc.addElement("soughtEmploymentStatuses", true)
    serialDesc.addElement("soughtWealthLevels", true)
    serialDesc.addElement("statusPreferences", true)
    serialDesc.addElement("acceptsPartnerChildren", true)
    serialDesc.addElement("acceptsCoWivesCohabitation", true)
    serialDesc.addElement("wantsSeparateHome", true)
    serialDesc.addElement("wantsToLiveWithOwnChildren", true)
    serialDesc.addElement("updatedAt", true)
    descriptor = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // The list elements, at indices 5 to 8 and 10 to 17, take their serializers from the class's
    // own serializers table by the same index, so that table must have entries at those positions.
    val serializers = SearchPreferencesDto.serializers
    // Position i in this array serves element i of the descriptor. For example, index 2
    // (ownerProfileId) is a plain non-nullable string, unlike soughtCity at index 9.
    return arrayOf(
      StringSerializer,
      DoubleSerializer,
      StringSerializer,
      GenderSerializer.nullable,
      GenderSerializer.nullable,
      serializers[5].value,
      serializers[6].value,
      serializers[7].value,
      serializers[8].value,
      StringSerializer.nullable,
      serializers[10].value,
      serializers[11].value,
      serializers[12].value,
      serializers[13].value,
      serializers[14].value,
      serializers[15].value,
      serializers[16].value,
      serializers[17].value,
      BooleanSerializer.nullable,
      BooleanSerializer.nullable,
      BooleanSerializer.nullable,
      BooleanSerializer.nullable,
      DoubleSerializer
    )
  }

  override fun deserialize(decoder: Decoder): SearchPreferencesDto {
    val desc = descriptor
    val input = decoder.beginStructure(desc)
    val serializers = SearchPreferencesDto.serializers
    // bit n of the mask is set once element n has been read
    var mask = 0
    // Every local is passed to the constructor whether or not its element was read, and the mask
    // says which ones were.
    var id: String? = null
    var creationTime = 0.0
    var ownerProfileId: String? = null
    // soughtGender and derivedSoughtGender share GenderSerializer and are both nullable, so each
    // stays null until its own key appears.
    var soughtGender: Gender? = null
    var derivedSoughtGender: Gender? = null
    var soughtMaritalStatusIds: List<Any>? = null
    var soughtAgeBands: List<Any>? = null
    var soughtCountryIds: List<Any>? = null
    var soughtEthnicityIds: List<Any>? = null
    var soughtCity: String? = null
    var soughtMarriageTimelines: List<Any>? = null
    var soughtReligionIds: List<Any>? = null
    var soughtReligiousSchoolIds: List<Any>? = null
    var soughtReligiousKnowledgeIds: List<Any>? = null
    var soughtEducationLevels: List<Any>? = null
    var soughtEmploymentStatuses: List<Any>? = null
    var soughtWealthLevels: List<Any>? = null
    var statusPreferences: List<Any>? = null
    var acceptsPartnerChildren: Boolean? = null
    var acceptsCoWivesCohabitation: Boolean? = null
    var wantsSeparateHome: Boolean? = null
    var wantsToLiveWithOwnChildren: Boolean? = null
    // creationTime and updatedAt start at 0.0, the same value that serialize treats as their
    // default.
    var updatedAt = 0.0
    var reading = true
    while (reading) {
      // Elements may arrive in any order. -1 ends the loop, and an index outside 0 to 22 throws
      // UnknownFieldException.
      val index = input.decodeElementIndex(desc)
      when (index) {
        -1 -> reading = false
        0 -> {
          id = input.decodeStringElement(desc, 0)
          mask = mask or 1
        }
        1 -> {
          creationTime = input.decodeDoubleElement(desc, 1)
          mask = mask or 2
        }
        2 -> {
          // ownerProfileId goes through decodeStringElement, not the nullable path used for
          // soughtCity at index 9.
          ownerProfileId = input.decodeStringElement(desc, 2)
          mask = mask or 4
        }
        3 -> {
          // Nullable elements pass the value read so far as the previous value, so the decoder has
          // it if the key repeats.
          soughtGender = input.decodeNullableSerializableElement(desc, 3, GenderSerializer, soughtGender)
          mask = mask or 8
        }
        4 -> {
          derivedSoughtGender = input.decodeNullableSerializableElement(desc, 4, GenderSerializer, derivedSoughtGender)
          mask = mask or 16
        }
        5 -> {
          // The table entry is cast to a serializer of List<Any>. This cast is unchecked, which
          // the file-level suppression permits.
          soughtMaritalStatusIds = input.decodeSerializableElement(desc, 5, serializers[5].value as KSerializer<List<Any>>, soughtMaritalStatusIds)
          mask = mask or 32
        }
        6 -> {
          soughtAgeBands = input.decodeSerializableElement(desc, 6, serializers[6].value as KSerializer<List<Any>>, soughtAgeBands)
          mask = mask or 64
        }
        7 -> {
          soughtCountryIds = input.decodeSerializableElement(desc, 7, serializers[7].value as KSerializer<List<Any>>, soughtCountryIds)
          mask = mask or 128
        }
        8 -> {
          soughtEthnicityIds = input.decodeSerializableElement(desc, 8, serializers[8].value as KSerializer<List<Any>>, soughtEthnicityIds)
          mask = mask or 256
        }
        9 -> {
          soughtCity = input.decodeNullableSerializableElement(desc, 9, StringSerializer, soughtCity)
          mask = mask or 512
        }
        10 -> {
          soughtMarriageTimelines = input.decodeSerializableElement(desc, 10, serializers[10].value as KSerializer<List<Any>>, soughtMarriageTimelines)
          mask = mask or 1024
        }
        11 -> {
          soughtReligionIds = input.decodeSerializableElement(desc, 11, serializers[11].value as KSerializer<List<Any>>, soughtReligionIds)
          mask = mask or 2048
        }
        12 -> {
          soughtReligiousSchoolIds = input.decodeSerializableElement(desc, 12, serializers[12].value as KSerializer<List<Any>>, soughtReligiousSchoolIds)
          mask = mask or 4096
        }
        13 -> {
          soughtReligiousKnowledgeIds = input.decodeSerializableElement(desc, 13, serializers[13].value as KSerializer<List<Any>>, soughtReligiousKnowledgeIds)
          mask = mask or 8192
        }
        14 -> {
          soughtEducationLevels = input.decodeSerializableElement(desc, 14, serializers[14].value as KSerializer<List<Any>>, soughtEducationLevels)
          mask = mask or 16384
        }
        15 -> {
          soughtEmploymentStatuses = input.decodeSerializableElement(desc, 15, serializers[15].value as KSerializer<List<Any>>, soughtEmploymentStatuses)
          mask = mask or 32768
        }
        16 -> {
          soughtWealthLevels = input.decodeSerializableElement(desc, 16, serializers[16].value as KSerializer<List<Any>>, soughtWealthLevels)
          mask = mask or 65536
        }
        17 -> {
          statusPreferences = input.decodeSerializableElement(desc, 17, serializers[17].value as KSerializer<List<Any>>, statusPreferences)
          mask = mask or 131072
        }
        18 -> {
          acceptsPartnerChildren = input.decodeNullableSerializableElement(desc, 18, BooleanSerializer, acceptsPartnerChildren)
          // Mask bits double with each index, since bit n is 1 shl n. Index 18 sets 262144, and
          // the last, index 22, sets 4194304, well inside an Int.
          mask = mask or 262144
        }
        19 -> {
          acceptsCoWivesCohabitation = input.decodeNullableSerializableElement(desc, 19, BooleanSerializer, acceptsCoWivesCohabitation)
          mask = mask or 524288
        }
        20 -> {
          wantsSeparateHome = input.decodeNullableSerializableElement(desc, 20, BooleanSerializer, wantsSeparateHome)
          mask = mask or 1048576
        }
        21 -> {
          wantsToLiveWithOwnChildren = input.decodeNullableSerializableElement(desc, 21, BooleanSerializer, wantsToLiveWithOwnChildren)
          mask = mask or 2097152
        }
        22 -> {
          updatedAt = input.decodeDoubleElement(desc, 22)
          // Input holding only _id and updatedAt leaves mask = 1 + 4194304 = 4194305.
          mask = mask or 4194304
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // endStructure runs only after the loop has seen -1, so an exception inside the loop skips it.
    input.endStructure(desc)
    // Arguments come in element order 0 to 22, with the mask first. Reordering them here would
    // swap same-typed values, such as the many lists, without any compile error.
    return SearchPreferencesDto(mask, id, creationTime, ownerProfileId, soughtGender, derivedSoughtGender, soughtMaritalStatusIds, soughtAgeBands, soughtCountryIds, soughtEthnicityIds, soughtCity, soughtMarriageTimelines, soughtReligionIds, soughtReligiousSchoolIds, soughtReligiousKnowledgeIds, soughtEducationLevels, soughtEmploymentStatuses, soughtWealthLevels, statusPreferences, acceptsPartnerChildren, acceptsCoWivesCohabitation, wantsSeparateHome, wantsToLiveWithOwnChildren, updatedAt)
  }

  override fun serialize(encoder: Encoder, value: SearchPreferencesDto) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    // The serializers table is read once and reused for all twelve list elements.
    val serializers = SearchPreferencesDto.serializers
    // The required id is always written, with no default check.
    output.encodeStringElement(desc, 0, value.id)
    // optional elements are written only when they differ from their defaults
    if (output.shouldEncodeElementDefault(desc, 1) || !value.creationTime.compareTo(0.0).equals(0)) {
      output.encodeDoubleElement(desc, 1, value.creationTime)
    }
    // An owner id equal to the empty string counts as the default and is left out unless the
    // format encodes defaults.
    if (output.shouldEncodeElementDefault(desc, 2) || !value.ownerProfileId.equals("")) {
      output.encodeStringElement(desc, 2, value.ownerProfileId)
    }
    // Nullable elements count null as their default, so a null soughtGender is left out rather
    // than written as null, unless defaults are encoded.
    if (output.shouldEncodeElementDefault(desc, 3) || value.soughtGender != null) {
      output.encodeNullableSerializableElement(desc, 3, GenderSerializer, value.soughtGender)
    }
    if (output.shouldEncodeElementDefault(desc, 4) || value.derivedSoughtGender != null) {
      output.encodeNullableSerializableElement(desc, 4, GenderSerializer, value.derivedSoughtGender)
    }
    // Lists are compared to emptyList() by contents, so any empty list, whatever its class, is
    // skipped when defaults are off.
    if (output.shouldEncodeElementDefault(desc, 5) || !value.soughtMaritalStatusIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 5, serializers[5].value as KSerializer<List<Any>>, value.soughtMaritalStatusIds)
    }
    if (output.shouldEncodeElementDefault(desc, 6) || !value.soughtAgeBands.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 6, serializers[6].value as KSerializer<List<Any>>, value.soughtAgeBands)
    }
    if (output.shouldEncodeElementDefault(desc, 7) || !value.soughtCountryIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 7, serializers[7].value as KSerializer<List<Any>>, value.soughtCountryIds)
    }
    if (output.shouldEncodeElementDefault(desc, 8) || !value.soughtEthnicityIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 8, serializers[8].value as KSerializer<List<Any>>, value.soughtEthnicityIds)
    }
    // Like the nullable Gender and Boolean elements, soughtCity goes through the nullable encoder,
    // so an explicit null can still be written when defaults are forced.
    if (output.shouldEncodeElementDefault(desc, 9) || value.soughtCity != null) {
      output.encodeNullableSerializableElement(desc, 9, StringSerializer, value.soughtCity)
    }
    if (output.shouldEncodeElementDefault(desc, 10) || !value.soughtMarriageTimelines.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 10, serializers[10].value as KSerializer<List<Any>>, value.soughtMarriageTimelines)
    }
    if (output.shouldEncodeElementDefault(desc, 11) || !value.soughtReligionIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 11, serializers[11].value as KSerializer<List<Any>>, value.soughtReligionIds)
    }
    if (output.shouldEncodeElementDefault(desc, 12) || !value.soughtReligiousSchoolIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 12, serializers[12].value as KSerializer<List<Any>>, value.soughtReligiousSchoolIds)
    }
    if (output.shouldEncodeElementDefault(desc, 13) || !value.soughtReligiousKnowledgeIds.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 13, serializers[13].value as KSerializer<List<Any>>, value.soughtReligiousKnowledgeIds)
    }
    if (output.shouldEncodeElementDefault(desc, 14) || !value.soughtEducationLevels.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 14, serializers[14].value as KSerializer<List<Any>>, value.soughtEducationLevels)
    }
    if (output.shouldEncodeElementDefault(desc, 15) || !value.soughtEmploymentStatuses.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 15, serializers[15].value as KSerializer<List<Any>>, value.soughtEmploymentStatuses)
    }
    if (output.shouldEncodeElementDefault(desc, 16) || !value.soughtWealthLevels.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 16, serializers[16].value as KSerializer<List<Any>>, value.soughtWealthLevels)
    }
    if (output.shouldEncodeElementDefault(desc, 17) || !value.statusPreferences.equals(emptyList<Any>())) {
      output.encodeSerializableElement(desc, 17, serializers[17].value as KSerializer<List<Any>>, value.statusPreferences)
    }
    // The four Boolean elements have three states. null is treated as the default and left out,
    // while both true and false are written.
    if (output.shouldEncodeElementDefault(desc, 18) || value.acceptsPartnerChildren != null) {
      output.encodeNullableSerializableElement(desc, 18, BooleanSerializer, value.acceptsPartnerChildren)
    }
    if (output.shouldEncodeElementDefault(desc, 19) || value.acceptsCoWivesCohabitation != null) {
      output.encodeNullableSerializableElement(desc, 19, BooleanSerializer, value.acceptsCoWivesCohabitation)
    }
    if (output.shouldEncodeElementDefault(desc, 20) || value.wantsSeparateHome != null) {
      output.encodeNullableSerializableElement(desc, 20, BooleanSerializer, value.wantsSeparateHome)
    }
    if (output.shouldEncodeElementDefault(desc, 21) || value.wantsToLiveWithOwnChildren != null) {
      output.encodeNullableSerializableElement(desc, 21, BooleanSerializer, value.wantsToLiveWithOwnChildren)
    }
    // updatedAt follows the same 0.0 rule as creationTime at index 1.
    if (output.shouldEncodeElementDefault(desc, 22) || !value.updatedAt.compareTo(0.0).equals(0)) {
      output.encodeDoubleElement(desc, 22, value.updatedAt)
    }
    output.endStructure(desc)
  }

}
