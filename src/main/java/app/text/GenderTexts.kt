package app.text

import app.data.model.Gender

/**
 * Fits a text's "il/elle" to the other member's [gender]: "il" for a man, "elle" for a woman; the
 * text stays as written when the gender is unknown.
 */
fun adaptToGender(gender: Gender, text: String): String = when (gender) {
    Gender.HOMME -> text.replace("il/elle", "il")
    Gender.FEMME -> text.replace("il/elle", "elle")
    else -> text
}
