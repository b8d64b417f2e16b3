/*
 * Builds the criteria form's state from the saved search preferences in one pass. Each plain id
 * list becomes a set; each enum list is matched entry by entry against the enum's serialName; the
 * marital-status entries become one StatusPrefForm per status id. The form reads the preferences
 * only, and writes nothing back.
 */
package app.criteria

import app.data.model.AgeBand
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.LivingStandard
import app.data.model.SearchPreferencesDto

/**
 * Fills the criteria form from saved preferences, key for key as the save sends them back
 * (soughtX -> X); no saved preferences give an empty form. Wire values the app doesn't know are
 * left out.
 */
internal fun toProfileModel(prefs: SearchPreferencesDto?): CriteriaForm {
    if (prefs == null) return CriteriaForm()
    // Sets drop repeated ids, so ["a", "a", "b"] gives {"a", "b"}. associate keeps the last entry
    // when two entries share a maritalStatusId. A null city becomes "". The optional counts go
    // through toInt and stay null when absent.
    return CriteriaForm(
        ageBands = prefs.soughtAgeBands.mapNotNull { v -> AgeBand.entries.firstOrNull { it.serialName() == v } }.toSet(),
        countryIds = prefs.soughtCountryIds.toSet(),
        ethnicityIds = prefs.soughtEthnicityIds.toSet(),
        city = prefs.soughtCity ?: "",
        marriageTimelines = prefs.soughtMarriageTimelines.toSet(),
        religionIds = prefs.soughtReligionIds.toSet(),
        religiousSchoolIds = prefs.soughtReligiousSchoolIds.toSet(),
        religiousKnowledgeIds = prefs.soughtReligiousKnowledgeIds.toSet(),
        educationLevels = prefs.soughtEducationLevels.mapNotNull { v -> EducationLevel2.entries.firstOrNull { it.serialName() == v } }.toSet(),
        employmentStatuses = prefs.soughtEmploymentStatuses.mapNotNull { v -> EmploymentStatus.entries.firstOrNull { it.serialName() == v } }.toSet(),
        wealthLevels = prefs.soughtWealthLevels.mapNotNull { v -> LivingStandard.entries.firstOrNull { it.serialName() == v } }.toSet(),
        statusPrefs = prefs.statusPreferences.associate { e ->
            e.maritalStatusId to StatusPrefForm(
                acceptsPartnerChildren = e.acceptsPartnerChildren,
                maxPartnerChildren = e.maxPartnerChildren?.toInt(),
                acceptsLivingWithPartnerChildren = e.acceptsLivingWithPartnerChildren,
                maxCoWives = e.maxCoWives?.toInt(),
                polygamyArrangement = e.polygamyArrangement,
            )
        },
    )
}
