package threads

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.components.ThreadSummaryRow
import app.data.model.ThreadSummaryDto
import app.navigation.DiscussionTabContent
import app.ui.components.ComposeHelpers

/**
 * Lazy list content: a header item, then either the empty state or one item per thread.
 */
class ThreadListContent(
    val firstIndex: Int,
    val itemLabel: () -> Unit,
    val reloadIndex: Int,
    val footer: () -> Unit,
    val stateFlow: State<UiState>,
    val allowClip: Boolean,
    val viewModelRef: (String) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * The header is always emitted first. After it comes exactly one of two things: the "__empty"
     * item or the thread items, never both.
     */
    override fun invoke(p1: LazyListScope) {
        val this_ = p1
            this_.item("__header") {
                // The discussions section: its title and line, then the token count (to buy more)
                // and the bonus count (to the subscription).
                app.filter.SectionItemContent(firstIndex, itemLabel, reloadIndex, footer, 1).Content()
            }
            // The thread list is read again below for the item count.
            if ((stateFlow.value).threads.isEmpty()) {
                val clip =
                    allowClip
                this_.item("__empty") {
                    DiscussionTabContent(clip, stateFlow)
                }
            } else {
                val list =
                    (stateFlow.value).threads
                val cb = viewModelRef
                // The key and the item content read the same list instance, so indices stay
                // within list.size. A thread opens by its id.
                this_.items(list, key = { (it as ThreadSummaryDto).id }) { item ->
                    val summary = item as ThreadSummaryDto
                    val onClick = remember(cb, summary) { { cb(summary.id) } }
                    ThreadSummaryRow(summary, onClick)
                }
            }
    }
}
