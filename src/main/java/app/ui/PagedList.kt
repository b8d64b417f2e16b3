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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth.PaginationController
import app.ui.components.EmptyState

/**
 * A lazy column over the pages of [loader] (its body is PagedListContent kind 0): its items under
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
    val itemsState = loader.resultsFlow.collectAsState()
    val items = itemsState.value
    val doneState = loader.doneFlow.collectAsState()
    val done = doneState.value
    val loading = loader.loadingFlow.collectAsState()
    val outcome by loader.cursorFlow.collectAsState()
    val error = outcome?.error
    val errorState = rememberUpdatedState(error)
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
        PagedListContent(key, itemsState, itemContent, errorState, doneState, loader, loading)(this)
    }
}

/** A spinner in the middle of the whole space. */
@Composable
fun FullScreenLoading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingIndicator(Modifier)
    }
}
