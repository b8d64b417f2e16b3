/*
 * Waits for countFlow to emit true, then returns the summary's unread count, or 0 when absent.
 */
package app.chat

import app.data.model.ThreadSummaryDto
import kotlinx.coroutines.flow.first

class CountFetchTask(
    private val viewModel: ThreadViewModel,
) {
    suspend fun fetch(): Int {
        viewModel.countFlow.first { it }
        val summary: ThreadSummaryDto? = viewModel.countState.value
        return summary?.unreadCount?.toInt() ?: 0
    }
}
