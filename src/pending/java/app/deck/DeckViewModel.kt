package app.deck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.BookmarksSubscription
import app.convex.ClientRetryCheck
import app.convex.ConvexRepository3
import app.filter.CallRole
import app.chat.CombinedFlow
import app.filter.EventHandler
import app.filter.MappedFlow
import app.filter.MergedFlow
import app.flow.AuthState2
import app.flow.subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeckViewModel(
    val deckRepository: ConvexRepository3,
    val authState: AuthState2,
) : ViewModel() {

    val decks = MutableStateFlow<List<String>>(emptyList())
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val favoriteIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Eagerly starts combining at construction, so uiState is live before any collector. Until the
     * first combined value it reports not loaded, no favorites and no error.
     */
    val uiState: StateFlow<UiState> = CombinedFlow(
        arrayOf(decks, loading, error, favoriteIds),
        UiStateTransform(5, null),
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState(false, emptyList(), null),
    )

    init {
        viewModelScope.launch {
            // Suspends until the mapped auth flow emits once. The bookmarks subscription is not
            // opened before then.
            MappedFlow(authState, 11).first()
            // flowOn moves the subscription and its upstream to Dispatchers.IO. EventHandler still
            // runs in viewModelScope.
            MergedFlow(
                CombinedFlow(
                    subscribe(BookmarksSubscription(deckRepository.convex, null)),
                    ClientRetryCheck(4, null, 7),
                ),
                CallRole(3, null, 9),
            ).flowOn(Dispatchers.IO).collect(
                EventHandler(12, this@DeckViewModel),
            )
        }
    }

    /**
     * Nothing is added locally on success. On failure the id is removed from favoriteIds, which is
     * a no-op if it was absent.
     */
    suspend fun toggleFavorite(deckId: String) {
        deckRepository.toggleBookmark(deckId)
            .onFailure {
                favoriteIds.update { current -> current - deckId }
            }
    }
}
