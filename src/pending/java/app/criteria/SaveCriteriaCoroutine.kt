package app.criteria

import app.auth.ConvexErrors

/**
 * Enregistre les critères puis signale la fin de la sauvegarde.
 */
internal suspend fun SearchPreferencesViewModel.saveCriteriaCoroutine (criteria:MutableMap<String,Any?>){
    searchPreferencesRepository.save(criteria)
        .onSuccess {
            saved.value = true
        }.onFailure { error ->
            errorMessage.value =
                ConvexErrors.getErrorMessageOr("Impossible d'enregistrer vos critères. Réessayez.", error)
        }
    // Reset after either outcome so the form leaves its saving state.
    saving.value = false
}
