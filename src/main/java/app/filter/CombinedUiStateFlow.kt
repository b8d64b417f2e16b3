/*
 * Builds the search screen's UiState from its sixteen source flows. combine waits until every
 * source has emitted once, then on each emission passes the latest values, in the sources' order,
 * to searchUiState, which casts each slot by position.
 */
@file:Suppress("UNCHECKED_CAST")

package app.filter

import app.data.model.CatalogItemDto
import app.data.model.Gender
import app.data.model.PublicProfileDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The search screen's state, combined from SearchViewModel's sixteen sources in the order the
 * view model lists them (case 0 of the merged CombiningFlow/EmitStateLambda).
 */
fun CombinedUiStateFlow(flows: Array<Flow<*>>, kind: Int): Flow<UiState> =
    combine(flows.map { it as Flow<Any?> }) { args -> searchUiState(args) }

/**
 * Each slot's type is fixed by its position, so reordering the sources makes a cast throw or fills
 * the wrong field.
 */
internal fun searchUiState(args: Array<Any?>): UiState {
        val listingGate = args[0] as Boolean
        val results = args[1] as List<PublicProfileDto>
        val isLoading = args[2] as Boolean
        val hasNext = args[3] as Boolean
        val error = args[4] as String?
        val typedFilters = args[5] as SearchFilters
        // Only whether slot 6 is non-null counts; its value is not read.
        val hasSearched = args[6] != null
        // The listing shows the other gender: HOMME gives FEMME, FEMME gives HOMME, and null or
        // any other value gives null.
        val primaryGender = when (args[7] as Gender?) {
            Gender.HOMME -> Gender.FEMME
            Gender.FEMME -> Gender.HOMME
            else -> null
        }
        val recentOnly = args[8] as Boolean
        val wilayas = args[9] as Set<String>
        val sectors = args[10] as List<CatalogItemDto>
        val ageRanges = args[11] as List<CatalogItemDto>
        val sexes = args[12] as List<CatalogItemDto>
        val religions = args[13] as List<CatalogItemDto>
        val maritalStatuses = args[14] as List<CatalogItemDto>
        val cities = args[15] as List<CatalogItemDto>
        return UiState(
                listingGate, results, isLoading, hasNext, error, typedFilters, hasSearched, primaryGender,
                recentOnly, wilayas, sectors, ageRanges, sexes, religions, maritalStatuses, cities
            )
}
