package app.filter

import androidx.lifecycle.viewModelScope
import app.data.model.FilterField
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * A coroutine function that loads all filters and data for the application.
 *
 * This function performs the following steps:
 * 1. Waits for a valid authentication state (userId, token).
 * 2. Launches a coroutine to collect synced search preferences from [SearchPreferencesRepository].
 * 3. Launches a coroutine to collect the current user's profile.
 * 4. Launches a coroutine to collect recent deck searches.
 * 5. Loads options for the filter fields (country of residence, ethnicity, etc.).
 * 6. Launches a coroutine that combines the search inputs and collects the search results.
 *
 * @param viewModel The [SearchViewModel] instance where this logic is executed.
 */
class LoadAllFiltersCoroutine(val viewModel: SearchViewModel) {
    /**
     * Invokes the coroutine to restore state, load preferences, and start search results collection.
     */
    suspend operator fun invoke() {
        // 1. Wait for auth to be ready before loading preferences
        viewModel.authState.mapNotNull { it.userId.takeIf { id -> id.isNotBlank() && it.token != null } }
            .first()

        // 2. Synced search prefs
        // launch in its own coroutine so we don't block setup
        viewModel.viewModelScope.launch {
            // Runs until viewModelScope is cancelled. Every emission replaces the saved
            // preferences, so the latest value always wins.
            viewModel.searchPreferencesRepository
                .getMyPreferencesFlow()
                .collect { prefs ->
                    viewModel._savedPreferences.value = prefs
                }
        }

        // 3. Profile
        viewModel.viewModelScope.launch {
            // Kept in its own coroutine so that a flow which never completes does not hold up the
            // steps below.
            viewModel.profileRepository.getMyProfileFlow()
                .collect { profile ->
                    viewModel._myProfile.value = profile
                }
        }

        // 4. Deck recent searches
        viewModel.viewModelScope.launch {
            // Each emission replaces the whole list rather than appending to it.
            viewModel.deckRepository.getRecentSearchesFlow()
                .collect { searches -> viewModel._recentSearches.value = searches }
        }

        // 5. Load filter options, each field into its own list
        viewModel.loadOptions(FilterField.RESIDENCE_COUNTRY,   viewModel._countries)
        // These calls come after the launches, so option loading starts without waiting for the
        // three collections above.
        viewModel.loadOptions(FilterField.ETHNICITY,           viewModel._ethnicities)
        viewModel.loadOptions(FilterField.MARITAL_STATUS,      viewModel._maritalStatuses)
        viewModel.loadOptions(FilterField.RELIGION,            viewModel._religions)
        viewModel.loadOptions(FilterField.RELIGIOUS_SCHOOL,    viewModel._religiousSchools)
        viewModel.loadOptions(FilterField.RELIGIOUS_KNOWLEDGE, viewModel._religiousKnowledge)

        // 6. Search results
        viewModel.viewModelScope.launch {
            // combine waits until both flows have emitted once, then recomputes whenever either
            // of them changes. Loading and has-more are read at that moment.
            combine(
                viewModel.searchFilters,
                viewModel.selectedCity
            ) { filters, city ->
                val loading = viewModel._isLoading.value
                val hasMore = viewModel._hasMore.value
                val effectiveFilters = if (city.isNotBlank() && filters.city.isBlank())
                    // A city already in the filters wins, and selectedCity fills in only a blank
                    // one. For example, filters.city "" with selectedCity "A" searches "A", while
                    // filters.city "B" stays "B".
                    filters.copy(city = city) else filters
                viewModel.searchRepository.getSearchResults(effectiveFilters, loading, hasMore)
            }
                .distinctUntilChanged()
                .collect { result ->
                    viewModel._results.value    = result.results
                    viewModel._isDone.value     = result.isDone
                    viewModel._isLoading.value  = result.isLoading
                    viewModel._hasMore.value    = result.hasMore
                    viewModel._errorMessage.value = result.error
                }
        }
    }
}
