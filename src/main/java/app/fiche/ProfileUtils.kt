/*
 * Groups profile form helpers: strict day-month-year parsing to UTC epoch milliseconds,
 * gender-dependent marital status checks, and labels for missing profile items.
 */
package app.fiche

import app.data.model.CatalogItemDto
import app.data.model.Gender
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.Locale

object ProfileUtils {
/**
 * STRICT with uuuu rejects impossible day-month combinations instead of adjusting them.
 */
val dateFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("dd-MM-uuuu", Locale.FRANCE).withResolverStyle(ResolverStyle.STRICT)

// Clears the marital status of a female form whose selected status has the code "MARIE".
fun FicheForm.withMarieStatus(
    statuses: List<CatalogItemDto>,
): FicheForm =
    if (gender != Gender.FEMME) {
        this
    } else {
        val selectedStatus = statuses
            .firstOrNull { it.itemId == maritalStatusId }
        // When no status matches the id, the safe call yields null and the form is returned
        // unchanged.
        if (selectedStatus?.code == "MARIE") {
            copy(maritalStatusId = "")
        } else {
            this
        }
    }

/**
 * Surrounding spaces are trimmed first, and any text that fails to parse gives null. Midnight UTC
 * is used, so the result does not depend on the device time zone.
 */
fun parseDateToMs(text: String): Long? = runCatching {
    val localDate = LocalDate.parse(text.trim(), dateFormatter)
    localDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
}.getOrNull()

/**
 * Only HOMME with the code MARIE counts as married, and a null code never does.
 */
fun isMarried(gender: Gender, statusCode: String?): Boolean = gender == Gender.HOMME && statusCode == "MARIE"

/**
 * Labels come in a fixed order: photo, then real name, then phone. The list is empty when all
 * three are present.
 */
fun missingProfileItems(hasPhoto: Boolean, hasRealName: Boolean, hasPhoneOrWhatsappConsent: Boolean): List<String> =
    buildList {
        if (!hasPhoto) add("votre photo")
        if (!hasRealName) add("votre vrai nom")
        if (!hasPhoneOrWhatsappConsent) add("un numéro de téléphone ou WhatsApp")
    }
}
