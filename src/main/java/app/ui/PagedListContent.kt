/*
 * Fills a lazy list from state values that are read each time it is invoked. It adds one entry per
 * item, keyed by the optional selector, then an error row while an error is held, then a load-more
 * footer until the end is reached. The constructor only copies its arguments into fields, so later
 * invocations see the current values.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.auth.PaginationController
import app.screens.LoadMoreItem

/**
 * Shared callback whose behaviour depends on [kind]:
 * 0 fills a lazy column with paged items (kinds 1, a navigation content transform, and 2, another
 * view model's outcome handler, wait in PagedListContentRest.kt).
 */
class PagedListContent<T>(
    itemKey: ((T) -> Any)?,
    items: State<List<T>>,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
    error: State<Throwable?>,
    endReached: State<Boolean>,
    loader: PaginationController<*, T>,
    loadMoreState: State<Boolean>,
) : (LazyListScope) -> Unit {
    val kind: Int = 0
    val action = itemKey
    val state = items
    val content = itemContent
    val source = error
    val toggle = endReached
    val result = loader
    val pending = loadMoreState

    override fun invoke(input: LazyListScope) {
        val scope = input
        val items = state.value
        val keySelector = action
        // With a null selector the items get no explicit keys. Otherwise every key must be unique
        // among themselves and must differ from the two fixed row keys below.
        scope.items(items, keySelector) { item -> content(item) }
        if (source.value != null) {
            scope.item("__pagination_error") { LoadMoreError() }
        }
        // The error row and the footer are independent checks. With an error held and endReached
        // false, the list ends with the error row followed by the footer.
        if (!toggle.value) {
            val loader = result
            val loadMoreState = pending
            scope.item("__load_more") { LoadMoreItem(loader, loadMoreState) }
        }
    }
}
