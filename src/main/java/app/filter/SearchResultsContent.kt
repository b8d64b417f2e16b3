/*
 * Builds the search screen's lazy list. A header and a filters row always come first, followed by
 * one body chosen from the UI state. Before the first page loads, the body is a spinner, or an
 * error block if an error message is set. After loading, it is either an empty-state block or the
 * result rows followed by an optional page-error row and a footer. Fixed string keys let the list
 * keep each block's identity across recompositions.
 */
package app.filter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.common.IdSelector

class SearchResultsContent(
    private val filterCount: Int,
    private val onFiltersClick: () -> Unit,
    private val deckCount: Int,
    private val onDeckClick: () -> Unit,
    private val uiState: State<UiState>,
    private val filtersState: State<*>,
    private val viewModel: SearchViewModel,
    private val onEditFilters: () -> Unit,
    private val onClearFilters: () -> Unit,
    private val onOpenProfile: (Any) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val header = SearchHeaderContent(filterCount, onFiltersClick, deckCount, onDeckClick, 0)
        lazyColumn.item(key = "__header") { with(header) { Content() } }
        val filters = FiltersItemContent(uiState, filtersState, viewModel, onEditFilters, onClearFilters)
        lazyColumn.item(key = "__filters") { with(filters) { Content() } }
        if (!uiState.value.initialLoaded && uiState.value.errorMessage == null) {
            lazyColumn.item(key = "__loading") { with(ItemContent.loading) { Content() } }
        } else if (!uiState.value.initialLoaded) {
            val error = SearchStatusContent(viewModel, uiState, 0)
            lazyColumn.item(key = "__error") { with(error) { Content() } }
        } else if (uiState.value.results.isEmpty()) {
            val empty = EmptyResultsContent(filtersState, viewModel, uiState)
            lazyColumn.item(key = "__empty") { with(empty) { Content() } }
        } else {
            val results = uiState.value.results
            val idSelector = IdSelector(2)
            val size = results.size
            val key = ResultKey(0, idSelector, results)
            val contentType = ResultContentType(0, results)
            val itemContent = ResultItemContent(results, onOpenProfile, viewModel, uiState)
            lazyColumn.items(size, key, contentType) { index -> with(itemContent) { Content(index) } }
            // Once results exist, a later page error appears below them instead of replacing them,
            // so rows already loaded stay visible.
            if (uiState.value.errorMessage != null) {
                lazyColumn.item(key = "__page_error") { with(ItemContent.pageError) { Content() } }
            }
            val footer = SearchStatusContent(viewModel, uiState, 1)
            lazyColumn.item(key = "__footer") { with(footer) { Content() } }
        }
    }
}
