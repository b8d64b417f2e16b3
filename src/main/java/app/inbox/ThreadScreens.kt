package app.inbox

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.LoadingIndicator
import app.ui.NetworkStateCallback
import app.ui.profile.ErrorState
import kotlinx.coroutines.flow.StateFlow
import threads.ThreadListContent
import threads.ThreadListViewModel
import threads.UiState
import threads.refresh

/** The Messages tab under the name the navigation calls it by (ComposableRoute's last tab). */
object ThreadScreens {
    /**
     * The thread list (written from its caller and ThreadListViewModel's state; the decompiled
     * body of the list is ThreadListContent): the section header with the token counts, then the
     * threads, [onOpenThread] getting the id of the one tapped. Until a list is there it shows the
     * loading or the failure; offline with nothing kept, the list's offline message.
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
        @Suppress("UNCHECKED_CAST")
        val state = (viewModel.uiState as StateFlow<UiState>).collectAsState()
        val isConnected = rememberIsConnected()
        val listState = rememberLazyListState()
        LaunchedEffect("discussions") { refresh(listState) }
        val current = state.value
        if (!current.loaded && current.loadError == null && isConnected.value) {
            LoadingIndicator()
        } else if (!current.loaded && current.loadError != null) {
            ErrorState(current.loadError)
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = ThreadListContent(
                    remainingTokens, onBuyTokens, bonusTokens, onOpenSubscription, state, isConnected.value, onOpenThread,
                ),
            )
        }
    }

    /** Whether the device has a network, kept up to date by a [NetworkStateCallback] while shown. */
    @Composable
    private fun rememberIsConnected(): State<Boolean> {
        val context = LocalContext.current
        val connectivityManager = remember(context) {
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }
        val connected = remember(connectivityManager) {
            mutableStateOf(runCatching { connectivityManager?.activeNetwork != null }.getOrElse { false })
        }
        DisposableEffect(connectivityManager) {
            val callback = NetworkStateCallback(connected, connectivityManager)
            connectivityManager?.registerDefaultNetworkCallback(callback)
            onDispose { connectivityManager?.unregisterNetworkCallback(callback) }
        }
        return connected
    }
}
