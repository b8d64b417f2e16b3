package app.ui.components

import app.data.model.AgeBand
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingArrangement
import app.data.model.LivingStandard
import app.data.model.PolygamyArrangement

/** French labels of the criteria and fiche choices, one per constant of the data model. */
fun ageBandLabel(band: AgeBand): String = when (band) {
    AgeBand.BAND_18_25 -> "18 – 25 ans"
    AgeBand.BAND_26_35 -> "26 – 35 ans"
    AgeBand.BAND_36_45 -> "36 – 45 ans"
    AgeBand.BAND_46_PLUS -> "46 ans et plus"
    AgeBand.UNKNOWN -> "Non précisé"
}

fun educationLabel(level: EducationLevel2): String = when (level) {
    EducationLevel2.UNKNOWN -> "Non précisé"
}

fun employmentLabel(status: EmploymentStatus): String = when (status) {
    EmploymentStatus.EMPLOYED -> "En activité"
    EmploymentStatus.UNEMPLOYED -> "Sans emploi"
    EmploymentStatus.STABLE -> "Situation stable"
    EmploymentStatus.UNSTABLE -> "Situation instable"
    EmploymentStatus.UNKNOWN -> "Non précisé"
}

fun livingStandardLabel(standard: LivingStandard): String = when (standard) {
    LivingStandard.MODEST -> "Modeste"
    LivingStandard.AVERAGE -> "Moyen"
    LivingStandard.COMFORTABLE -> "Aisé"
    LivingStandard.COMPLICATED -> "Compliqué"
    LivingStandard.UNKNOWN -> "Non précisé"
}

fun polygamyArrangementLabel(arrangement: PolygamyArrangement): String = when (arrangement) {
    PolygamyArrangement.WITH_CO_WIVES -> "Sous le même toit que les coépouses"
    PolygamyArrangement.SEPARATE_HOME -> "Chacune son foyer"
    PolygamyArrangement.UNKNOWN -> "Non précisé"
}

/** A fiche's number of children: "Aucun", "1 enfant", "3 enfants". */
fun childrenLabel(count: Int): String = when {
    count <= 0 -> "Aucun"
    count == 1 -> "1 enfant"
    else -> "$count enfants"
}

/** A fiche's number of wives: "Aucune", "1 épouse", "2 épouses". */
fun wivesCountLabel(count: Int): String = when {
    count <= 0 -> "Aucune"
    count == 1 -> "1 épouse"
    else -> "$count épouses"
}

/** Where a fiche's children live, in the form of the fiche's [gender]. */
fun residenceLabel(arrangement: LivingArrangement, gender: Gender): String = when (arrangement) {
    LivingArrangement.WITH_CHILDREN -> "Vit avec ses enfants"
    LivingArrangement.CHILDREN_FLEXIBLE -> maritalStatusLabel(gender, "Ouvert(e) à un autre cadre de vie pour ses enfants")
    LivingArrangement.UNKNOWN -> ""
}

/** A country of residence as shown: its flag, its name, then the [city] after a comma when given. */
fun residenceCountryText(label: String?, city: String?, emoji: String?): String =
    listOfNotNull(emoji, listOfNotNull(label, city?.ifBlank { null }).joinToString(", ").ifBlank { null }).joinToString(" ")

/**
 * A catalog status label written for both genders with "(e)" ("Divorcé(e)") is given the form of
 * the sought gender: "Divorcé" for men, "Divorcée" for women; with no gender it stays as it is.
 */
fun maritalStatusLabel(seekingGender: Gender?, label: String): String = when (seekingGender) {
    Gender.HOMME -> label.replace("(e)", "")
    Gender.FEMME -> label.replace("(e)", "e")
    else -> label
}
