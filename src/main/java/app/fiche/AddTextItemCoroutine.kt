/*
 * Adds a vault field of type OTHER holding the trimmed text, or null when it is blank, and puts
 * any failure message in selectionError.
 */
package app.fiche

import app.auth.ConvexErrors
import app.data.model.DocumentType

internal class AddTextItemCoroutine(private val viewModel: FicheViewModel, private val text: String, private val name: String) {
    suspend operator fun invoke() {
        viewModel.vaultRepository.addVaultField(
            DocumentType.OTHER,
            text.trim().takeIf { it.isNotEmpty() },
            name,
            null,
        ).exceptionOrNull()?.let { e ->
            viewModel.selectionError.value =
                ConvexErrors.getErrorMessageOr("Ajout impossible. Réessayez.", e)
        }
        // The busy flag is cleared on both success and failure.
        viewModel.isDocumentBusy.value = false
    }

}
