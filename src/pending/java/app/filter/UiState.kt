package app.filter

import app.data.model.Gender

/**
 * As a data class it compares by field values, so a copy with unchanged fields equals the
 * original.
 */
data class UiState(
    val initialLoaded: Boolean,
    val results: List<SearchResult>,
    val isDone: Boolean,
    val loadingMore: Boolean,
    val errorMessage: String?,
    val filters: SearchFilters,
    val hasPrefs: Boolean,
    val forcedGenre: Gender?,
    val ficheLoaded: Boolean,
    val bookmarkIds: Set<String>,
    // Dropdown options for the filter fields
    val countries: List<String>,
    val ethnicities: List<String>,
    val maritalStatuses: List<String>,
    val religions: List<String>,
    val religiousSchools: List<String>,
    val religiousKnowledge: List<String>
)
