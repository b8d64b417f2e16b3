package app.fiche

import app.data.model.DocumentType
import app.data.model.IdReviewMineDto
import app.data.model.VaultItemDto

/**
 * Every field is a val, so each change needs a new instance, for example through copy.
 */
data class PrivateState(
    val loaded: Boolean = false,
    val items: List<VaultItemDto> = emptyList(),
    val uploadingPhoto: Boolean = false,
    val uploadingIdDocument: Boolean = false,
    /** Progression de l'envoi de la photo. */
    val photoUploadProgress: Float? = null,
    /** Progression de l'envoi de la pièce d'identité. */
    val idUploadProgress: Float? = null,
    /** Message d'erreur photo (null = rien). */
    val photoError: String? = null,
    val addingOther: Boolean = false,
    /** IDs des cartes dont la suppression est en cours. */
    val removingIds: Set<String> = emptySet(),
    /** IDs des cartes dont le changement de visibilité est en cours. */
    val togglingVisibilityIds: Set<String> = emptySet(),
    val error: String? = null,
    /** Suivi de la vérification d'identité de l'utilisateur. */
    val idReview: IdReviewMineDto? = null,
    /** Message d'erreur de la transmission de documents d'identité. */
    val idDocumentError: String? = null,
    val contact: ContactForm = ContactForm(),
    /** Les coordonnées ont été modifiées depuis le dernier chargement ou enregistrement. */
    val contactDirty: Boolean = false,
    val savingContact: Boolean = false,
    /** Confirmation après enregistrement des coordonnées. */
    val savedContact: Boolean = false,
    val contactError: String? = null,
) {
    /**
     * Returns only the first match. Use others() for OTHER, where several items can share that
     * key.
     */
    fun item(type: DocumentType): VaultItemDto? = items.firstOrNull { it.fieldKey == type }
    fun others(): List<VaultItemDto> = items.filter { it.fieldKey == DocumentType.OTHER }
}
