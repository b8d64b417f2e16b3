package threads

import androidx.compose.foundation.lazy.LazyListState

/**
 * This suspends until the list has scrolled back to its first item.
 */
internal suspend fun refresh(viewModel: LazyListState) {
    viewModel.animateScrollToItem(0)
}
