/*
 * Holds the editable profile form as one immutable value. Free-text fields start as empty strings,
 * optional enum and count choices start as null until picked, and the fields ending in Id hold
 * selected option identifiers as plain strings.
 */
package app.fiche

import app.data.model.EducationLevel
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingArrangement
import app.data.model.LivingStandard
import app.data.model.MaritalStatus
import app.data.model.PolygamyArrangement

/**
 * The defaults describe an empty form that is anonymous, with gender HOMME. Because every field is
 * a val, each edit yields a new instance, usually through copy.
 */
data class FicheForm(
    val publicAlias: String = "",
    val isAnonymous: Boolean = true,
    val gender: Gender = Gender.HOMME,
    val birthDateText: String = "",
    val maritalStatusId: String = "",
    val ethnicityId: String = "",
    val professionText: String = "",
    val educationText: String = "",
    val educationLevel: EducationLevel? = null,
    val physicalDescription: String = "",
    val residenceCountryId: String = "",
    val residenceCity: String = "",
    val seekingText: String = "",
    val marriageTimeline: MaritalStatus? = null,
    val wivesCount: Int? = null,
    val childrenCount: Int? = null,
    val livingArrangement: LivingArrangement? = null,
    val wivesArrangement: PolygamyArrangement? = null,
    val employmentStatus: EmploymentStatus? = null,
    val wealthLevel: LivingStandard? = null,
    val religionId: String = "",
    val religiousSchoolId: String = "",
    val religiousKnowledgeId: String = "",
    val skills: List<String> = emptyList(),
)
