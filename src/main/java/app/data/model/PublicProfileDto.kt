/*
 * Holds a public profile decoded with kotlinx.serialization, mapping the JSON keys _id and
 * _creationTime onto id and creationTime. Only id lacks a default, so input without _id fails to
 * decode, while any other missing key falls back to its default. Two computed getters expose
 * existing fields under other names: displayName returns publicAlias and maritalStatus returns
 * maritalStatusLabel.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublicProfileDto(
  val limited: Boolean = false,
  @SerialName("_id") @JvmField val id: String,
  @SerialName("_creationTime") val creationTime: Double = 0.0,
  val publicAlias: String = "",
  val isAnonymous: Boolean = false,
  val gender: Gender = Gender.UNKNOWN,
  val ageBand: AgeBand = AgeBand.UNKNOWN,
  val maritalStatusId: String = "",
  val maritalStatusLabel: String? = null,
  val residenceCountryId: String = "",
  val residenceCountryLabel: String? = null,
  val residenceCountryEmoji: String? = null,
  val religionId: String? = null,
  val religionLabel: String? = null,
  val verifiedBadge: Boolean = false,
  val fulfilled: Boolean = false,
  val publishedAt: Double? = null,
  val seekingTeaser: String? = null,
  val compatibility: Double? = null,
  val ageYears: Double? = null,
  val ethnicityId: String? = null,
  val ethnicityLabel: String? = null,
  val professionText: String? = null,
  val educationText: String? = null,
  val educationLevel: EducationLevel2? = null,
  val physicalDescription: String? = null,
  val residenceCity: String? = null,
  val seekingText: String? = null,
  val marriageTimeline: MaritalStatus? = null,
  val wivesCount: Double? = null,
  val childrenCount: Double? = null,
  val livingArrangement: LivingArrangement? = null,
  val wivesArrangement: PolygamyArrangement? = null,
  val employmentStatus: EmploymentStatus? = null,
  val wealthLevel: LivingStandard? = null,
  val religiousSchoolId: String? = null,
  val religiousSchoolLabel: String? = null,
  val religiousKnowledgeId: String? = null,
  val religiousKnowledgeLabel: String? = null,
  val skills: List<String>? = null,
  val publicItems: List<String>? = null,
  val soughtCriteria: List<String> = emptyList(),
  val galleryCounts: GalleryCountsDto? = null,
  val viewerRequest: ViewerRequestDto? = null,
) {
  /** The name the chat's labels show. */
  val displayName: String get() = publicAlias
  /** The marital status as the fiche card reads it: the catalog's label. */
  val maritalStatus: String? get() = maritalStatusLabel
}
