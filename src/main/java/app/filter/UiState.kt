/*
 * Holds one immutable snapshot of the search screen: results, paging and error state, active
 * filters, bookmarked ids and the dropdown option lists.
 */
package app.filter

import app.data.model.CatalogItemDto
import app.data.model.Gender
import app.data.model.PublicProfileDto

/**
 * As a data class, two snapshots compare equal field by field, and copy() changes single fields
 * while keeping the rest.
 */
data class UiState(
    val initialLoaded: Boolean,
    val results: List<PublicProfileDto>,
    val isDone: Boolean,
    val loadingMore: Boolean,
    val errorMessage: String?,
    val filters: SearchFilters,
    val hasPrefs: Boolean,
    val forcedGenre: Gender?,
    val ficheLoaded: Boolean,
    val bookmarkIds: Set<String>,
    // Dropdown options for the filter fields
    val countries: List<CatalogItemDto>,
    val ethnicities: List<CatalogItemDto>,
    val maritalStatuses: List<CatalogItemDto>,
    val religions: List<CatalogItemDto>,
    val religiousSchools: List<CatalogItemDto>,
    val religiousKnowledge: List<CatalogItemDto>
)
