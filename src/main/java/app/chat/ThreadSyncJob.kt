/*
 * Scrolls the list to its first item when a thread id is set or the list is non-empty.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class ThreadSyncJob(private val threadId: String?, private val syncer: LazyListState, private val threads: MutableState<out List<*>>) {
    suspend fun run() {
        if (threadId != null || threads.value.isNotEmpty()) syncer.animateScrollToItem(0)
    }
}
