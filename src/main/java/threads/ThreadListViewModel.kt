/*
 * Keeps the thread list screen's state in four mutable flows and merges them into one UiState
 * flow. Creating it starts two coroutines in viewModelScope. One fills threads from the offline
 * store, but only while loading is false and the list is empty. The other waits for the first
 * value of a flow derived from authState and then collects thread pages. Both coroutines write to
 * the same flows.
 */
package threads

import app.chat.CombinedFlow
import app.convex.OfflineThreadRepository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dev.convex.android.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ThreadListViewModel(
    threadRepository: OfflineThreadRepository,
    val authState: StateFlow<AuthState<*>>,
) : ViewModel() {

    val threads =
        MutableStateFlow(emptyList<Any?>())
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow(null as String?)
    val cacheOnly = MutableStateFlow(false)

    /**
     * Eagerly starts sharing at once, so uiState holds the all-empty UiState until the combined
     * flow first emits.
     */
    val uiState =
        CombinedFlow(
                arrayOf<Flow<Any?>>(loading, threads, error, cacheOnly),
                UiStateCombiner(5, null),
            ).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            UiState(false, emptyList(), null, false),
        )

    init {
        viewModelScope.launch {
            loadThreads(threadRepository, this@ThreadListViewModel)
        }

        viewModelScope.launch {
            collectThreads(threadRepository, this@ThreadListViewModel)
        }
    }
}
