/*
 * Sends the criteria map to the repository, then records success in saved or a French fallback
 * message in errorMessage.
 */
package app.criteria

import app.auth.ConvexErrors

/**
 * Enregistre les critères puis signale la fin de la sauvegarde.
 */
internal suspend fun SaveCriteriaCoroutine(viewModel: SearchPreferencesViewModel, criteria: Map<String, Any?>) {
    viewModel.searchPreferencesRepository.save(criteria)
        .onSuccess {
            viewModel.saved.value = true
        }.onFailure { error ->
            viewModel.errorMessage.value =
                ConvexErrors.getErrorMessageOr("Impossible d'enregistrer vos critères. Réessayez.", error)
        }
    // Reset after either outcome, so save() accepts a new attempt.
    viewModel.saving.value = false
}
