/*
 * The rest of CardContents.kt, moved out as it was: the load-more list item, whose repository,
 * navigator, page state, screen view model and button (DataRepository, Navigator, PageState,
 * ScreenViewModel, LoadMoreButton) exist nowhere in the tree, and nothing calls it.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.common.LoadMoreButton
import app.data.DataRepository
import app.nav.Navigator
import app.paging.PageState

/** List item showing the current count and a button that loads the next page. */
fun loadMoreItem(
    repository: DataRepository,
    navigator: Navigator,
    pageState: MutableState<PageState>,
    viewModel: ScreenViewModel,
    loading: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    LoadMoreButton(
        pageState.value.summary.total.toInt(),
        loading.value,
        { viewModel.loadMore(pageState, repository, navigator) },
    )
}
