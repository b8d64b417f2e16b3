package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth.PaginationController
import app.ui.components.EmptyState
import app.screens.LoadMoreItem

/**
 * A lazy column over the pages of [loader] (the body is PagedListContent kind 0): its items under
 * [key], an error row when the last page failed, and a "Charger plus" footer until the last page.
 * Until the first page arrives it shows a spinner; an empty finished list shows [emptyContent],
 * or [emptyText] without one.
 */
@Composable
fun <T> PagedList(
    loader: PaginationController<*, T>,
    modifier: Modifier = Modifier,
    state: LazyListState? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    key: ((T) -> Any)? = null,
    emptyText: String? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) {
    val items by loader.resultsFlow.collectAsState()
    val done by loader.doneFlow.collectAsState()
    val loading = loader.loadingFlow.collectAsState()
    val outcome by loader.cursorFlow.collectAsState()
    val error = outcome?.error
    if (items.isEmpty() && error == null) {
        // Before the first page nothing is done yet: the first load is running.
        if (!done) {
            FullScreenLoading(modifier)
        } else {
            Box(modifier, contentAlignment = Alignment.Center) {
                if (emptyContent != null) emptyContent() else EmptyState(emptyText ?: "")
            }
        }
        return
    }
    LazyColumn(
        modifier,
        state ?: rememberLazyListState(),
        contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        items(items, key) { item -> itemContent(item) }
        // The error row is added whenever the last load failed, independently of the footer.
        if (error != null) {
            item("__pagination_error") { LoadMoreError() }
        }
        // The load-more footer appears only while the end has not been reached.
        if (!done) {
            item("__load_more") { LoadMoreItem(loader, loading) }
        }
    }
}

/** A spinner in the middle of the whole space. */
@Composable
fun FullScreenLoading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingIndicator(Modifier)
    }
}
