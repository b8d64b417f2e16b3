package app.subscription

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ActiveCountRefresher(
    val service: LazyListState,
    val countState: MutableState<UiState>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * While the tick is still 0 the list keeps its position. Only the first and later
     * scroll-to-top requests trigger the animated scroll.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only scroll back to the top once a scroll-to-top request has been made
        if (countState.value.scrollToTopTick > 0) {
            service.animateScrollToItem(0)
        }
    }
}
