package app.profile

import app.data.model.Gender

/** The gender as the fiche shows it ("Homme", "Femme"); an unknown one reads "Non précisé". */
fun Gender.genderLabel(): String = when (this) {
    Gender.HOMME -> "Homme"
    Gender.FEMME -> "Femme"
    Gender.UNKNOWN -> "Non précisé"
}
