/*
 * Serializable search-preference record keyed by _id, with the _creationTime key read into
 * creationTime. Every field except id has a default, so decoding succeeds when the source leaves
 * any of them out. List filters fall back to empty lists, nullable choices and yes/no answers to
 * null, ownerProfileId to the empty string, and both timestamps to 0.0.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchPreferencesDto(
    @SerialName("_id") val id: String,
    @SerialName("_creationTime") val creationTime: Double = 0.0,
    val ownerProfileId: String = "",
    val soughtGender: Gender? = null,
    val derivedSoughtGender: Gender? = null,
    val soughtMaritalStatusIds: List<String> = emptyList(),
    val soughtAgeBands: List<String> = emptyList(),
    val soughtCountryIds: List<String> = emptyList(),
    val soughtEthnicityIds: List<String> = emptyList(),
    val soughtCity: String? = null,
    val soughtMarriageTimelines: List<String> = emptyList(),
    val soughtReligionIds: List<String> = emptyList(),
    val soughtReligiousSchoolIds: List<String> = emptyList(),
    val soughtReligiousKnowledgeIds: List<String> = emptyList(),
    val soughtEducationLevels: List<String> = emptyList(),
    val soughtEmploymentStatuses: List<String> = emptyList(),
    val soughtWealthLevels: List<String> = emptyList(),
    val statusPreferences: List<StatusPreferenceEntryDto> = emptyList(),
    val acceptsPartnerChildren: Boolean? = null,
    val acceptsCoWivesCohabitation: Boolean? = null,
    val wantsSeparateHome: Boolean? = null,
    val wantsToLiveWithOwnChildren: Boolean? = null,
    val updatedAt: Double = 0.0,
)
