/*
 * Holds the search criteria that the editor builds up: multi-select sets, a free-text city and
 * per-status preferences keyed by string id.
 */
package app.criteria

import app.data.model.AgeBand
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.LivingStandard

/**
 * All fields default to empty, so CriteriaForm() is a blank form that later edits fill in through
 * copy.
 */
data class CriteriaForm(
    val ageBands: Set<AgeBand> = emptySet(),
    val countryIds: Set<String> = emptySet(),
    val ethnicityIds: Set<String> = emptySet(),
    val city: String = "",
    val marriageTimelines: Set<String> = emptySet(),
    val religionIds: Set<String> = emptySet(),
    val religiousSchoolIds: Set<String> = emptySet(),
    val religiousKnowledgeIds: Set<String> = emptySet(),
    val educationLevels: Set<EducationLevel2> = emptySet(),
    val employmentStatuses: Set<EmploymentStatus> = emptySet(),
    val wealthLevels: Set<LivingStandard> = emptySet(),
    val statusPrefs: Map<String, StatusPrefForm> = emptyMap(),
)
