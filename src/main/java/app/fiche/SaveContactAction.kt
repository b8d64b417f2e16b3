/*
 * Saves the display name, phone and WhatsApp number from a contact form. isSavingContact ends
 * false either way, and isContactSaved mirrors the result.
 */
package app.fiche

import app.auth.ConvexErrors

class SaveContactAction(
    private val viewModel: ProfileFormViewModel,
    private val contact: ContactForm,
) {

    suspend operator fun invoke() {
        val result =
            viewModel.profileRepository.saveContactDetails(contact.displayName, contact.phone, contact.whatsapp)
        result.onSuccess {
            viewModel.isSavingContact.value = false
            viewModel.isContactSaved.value = true
        }
        result.onFailure {
            viewModel.isSavingContact.value = false
            viewModel.isContactSaved.value = false
            // Only the failure path writes a message, and it goes into retryToken.
            viewModel.retryToken.value = ConvexErrors.getErrorMessageOr("Impossible d'enregistrer vos coordonnées.", it)
        }
    }
}
