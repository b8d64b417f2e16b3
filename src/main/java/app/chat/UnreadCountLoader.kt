package app.chat

import androidx.compose.foundation.lazy.LazyListState

class UnreadCountLoader(
    private val listState: LazyListState,
    private val unreadCounts: Map<String, Int>,
    private val request: CallRequest,
) {
    // Scrolls the list to the position stored for this request, or to the top
    suspend operator fun invoke() {
        val index = unreadCounts[request.label] ?: 0
        listState.scrollToItem(index)
    }
}
