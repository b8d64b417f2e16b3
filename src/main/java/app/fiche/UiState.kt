/*
 * Holds an immutable snapshot of the profile screen: load, save and submit flags, form data,
 * catalog lists and errors. Its derived properties are recomputed on every read. missingItems
 * comes from the presence flags, and submitHint turns it into a French sentence once a submission
 * has been tried.
 */
package app.fiche

import app.data.model.CatalogItemDto
import app.data.model.FicheInfo
import app.data.model.MyProfileDto
import app.data.model.VerificationRequestDto

data class UiState(
    val loaded: Boolean,
    val fiche: MyProfileDto?,
    val request: VerificationRequestDto?,
    val hasPhoto: Boolean,
    val hasRealName: Boolean,
    val hasPhone: Boolean,
    val hasWhatsapp: Boolean,
    /** Nombre de tentatives de soumission. */
    val submitAttempts: Int,
    val submitError: String?,
    val form: FicheForm,
    val lastSavedForm: FicheForm?,
    val fieldErrors: Map<ProfileField, String>,
    val maritalStatuses: List<CatalogItemDto>,
    val ethnicities: List<CatalogItemDto>,
    val countries: List<CatalogItemDto>,
    val religions: List<CatalogItemDto>,
    val religiousSchools: List<CatalogItemDto>,
    val religiousKnowledge: List<CatalogItemDto>,
    val saving: Boolean,
    val saved: Boolean,
    val saveError: String?,
    val actionInProgress: ResumeStatus?,
    val actionError: String?,
    val resubmitting: Boolean,
) {
    /**
     * Gives the status of fiche, or null when no fiche is loaded.
     */
    val ficheDetails: FicheInfo?
        get() = fiche?.status

    /**
     * A phone number or WhatsApp consent satisfies the same single item.
     */
    val missingItems: List<String>
        get() = ProfileUtils.missingProfileItems(
            hasPhoto = hasPhoto,
            hasRealName = hasRealName,
            hasPhoneOrWhatsappConsent = hasPhone || hasWhatsapp,
        )

    /**
     * Liste des éléments manquants une fois une soumission tentée (`submitAttempts > 0`),
     * sinon `submitError`.
     */
    val submitHint: String?
        get() {
            if (submitAttempts > 0 && missingItems.isNotEmpty()) {
                // Stored once because every read of missingItems builds the list again.
                val items = missingItems
                // "a", "a et b", "a, b et c"
                val joined = when (items.size) {
                    0 -> ""
                    1 -> items[0]
                    else -> items.dropLast(1).joinToString(", ") + " et " + items.last()
                }
                return "Ajoutez $joined avant de soumettre votre fiche."
            }
            // This is reached when no attempt has been made or nothing is missing, so missing
            // items win over submitError.
            return submitError
        }
}

/**
 * Another name for the same type, not a separate state class.
 */
typealias ProfileState = UiState
