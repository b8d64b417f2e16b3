/*
 * Holds one profile as a kotlinx.serialization data class, mapping the "_id" and "_creationTime"
 * keys onto id and creationTime and giving every other property a default so that sparse input
 * still decodes; dates, ages and counts are all carried as Double.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so it is the one key decoding cannot do without; nullable properties
 * default to null and the rest to zero, false, an empty string or an UNKNOWN constant.
 */
@Serializable
public data class MyProfileDto(
  @SerialName("_id") val id: String,
  @SerialName("_creationTime") val creationTime: Double = 0.0,
  val publicAlias: String = "",
  val isAnonymous: Boolean = false,
  val gender: Gender = Gender.UNKNOWN,
  val birthDate: Double = 0.0,
  val ageYears: Double = 0.0,
  val ageBand: AgeBand = AgeBand.UNKNOWN,
  val maritalStatusId: String = "",
  val ethnicityId: String = "",
  val professionText: String = "",
  val educationText: String? = null,
  val educationLevel: EducationLevel2? = null,
  val physicalDescription: String = "",
  val residenceCountryId: String = "",
  val residenceCity: String = "",
  val seekingText: String = "",
  val marriageTimeline: MaritalStatus? = null,
  val wivesCount: Double? = null,
  val childrenCount: Double? = null,
  val livingArrangement: LivingArrangement? = null,
  val wivesArrangement: PolygamyArrangement? = null,
  val employmentStatus: EmploymentStatus? = null,
  val wealthLevel: LivingStandard? = null,
  val religionId: String? = null,
  val religiousSchoolId: String? = null,
  val religiousKnowledgeId: String? = null,
  val skills: List<String>? = null,
  val status: FicheInfo = FicheInfo.UNKNOWN,
  val verifiedBadge: Boolean = false,
  val publishedAt: Double? = null,
  val beautyPercent: Double? = null,
)
