package app.inbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.ThreadSummaryDto
import threads.ThreadListViewModel
import threads.UiState

/** The Messages tab under the name the navigation calls it by (ComposableRoute's last tab). */
object ThreadScreens {
    /**
     * The thread list: [onOpenThread] gets the id of the thread tapped; the token counts and their
     * actions are those of the other tabs' headers.
     */
    @Composable
    fun threadListScreen(
        viewModel: ThreadListViewModel,
        onOpenThread: (String) -> Unit,
        remainingTokens: Int,
        onBuyTokens: () -> Unit,
        bonusTokens: Int,
        onOpenSubscription: () -> Unit,
    ) {
        val state by viewModel.uiState.collectAsState()
        LazyColumn(Modifier.fillMaxSize()) {
            items((state as UiState).threads.filterIsInstance<ThreadSummaryDto>(), key = { it.id }) { thread ->
                Text(
                    thread.counterpart?.publicAlias ?: thread.id,
                    Modifier.fillMaxWidth().clickable { onOpenThread(thread.id) }.padding(16.dp),
                )
            }
        }
    }
}
