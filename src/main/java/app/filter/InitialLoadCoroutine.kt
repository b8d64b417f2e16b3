package app.filter

import app.data.model.CatalogItemDto
import app.data.model.FilterField
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * SearchViewModel's start (the steps LoadAllFiltersCoroutine describes): once signed in, follows
 * the saved search preferences, the member's own fiche (its gender decides the listing's), the
 * bookmarked ids and the options of each filter field, each in its own coroutine.
 */
class InitialLoadCoroutine(private val viewModel: SearchViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 1. Wait for auth to be ready before loading preferences
        viewModel.authState.first { it is AuthState.Authenticated<*> }
        viewModel.initialized.value = true

        // 2. Synced search prefs; a failure keeps the last ones.
        scope.launch {
            viewModel.searchPreferencesRepository.observe().collect { result ->
                result.onSuccess { prefs -> viewModel.preferences.value = prefs }
            }
        }

        // 3. Profile
        scope.launch {
            viewModel.profileRepository.feedFlow().collect { result ->
                result.onSuccess { profile ->
                    viewModel.forcedGenre.value = profile?.gender
                    viewModel.ficheLoaded.value = true
                }
            }
        }

        // 4. Bookmarked ids
        scope.launch {
            viewModel.deckRepository.observeThreads().collect { result ->
                result.onSuccess { ids -> viewModel.deckIds.value = ids.toSet() }
            }
        }

        // 5. Load filter options, each field into its own list
        loadOptions(scope, FilterField.RESIDENCE_COUNTRY, viewModel.countries)
        loadOptions(scope, FilterField.ETHNICITY, viewModel.ethnicities)
        loadOptions(scope, FilterField.MARITAL_STATUS, viewModel.maritalStatuses)
        loadOptions(scope, FilterField.RELIGION, viewModel.religions)
        loadOptions(scope, FilterField.RELIGIOUS_SCHOOL, viewModel.religiousSchools)
        loadOptions(scope, FilterField.RELIGIOUS_KNOWLEDGE, viewModel.religiousKnowledge)
    }

    private fun loadOptions(scope: CoroutineScope, field: FilterField, into: MutableStateFlow<List<Any>>) {
        scope.launch {
            viewModel.catalogRepository.observeCatalogItemsByKind(field).collect { items: List<CatalogItemDto> ->
                into.value = items
            }
        }
    }
}
