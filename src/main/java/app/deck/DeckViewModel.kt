package app.deck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import app.convex.ClientRetryCheck
import app.convex.ConvexRepository3
import app.data.model.PublicProfileDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeckViewModel internal constructor(
    internal val deckRepository: ConvexRepository3,
    val authState: StateFlow<Boolean>,
) : ViewModel() {

    val decks = MutableStateFlow<List<PublicProfileDto>>(emptyList())
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val favoriteIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Eagerly starts combining at construction, so uiState is live before any collector. Until the
     * first combined value it reports not loaded, no favorites and no error.
     */
    val uiState: StateFlow<UiState> = combine(decks, loading, error, favoriteIds) { decks, loaded, error, _ ->
        UiState(loaded, decks, error)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState(false, emptyList(), null),
    )

    init {
        viewModelScope.launch {
            // Suspends until the mapped auth flow emits once. The bookmarks subscription is not
            // opened before then.
            authState.first { it }
            // flowOn moves the subscription and its upstream to Dispatchers.IO. The collector
            // still runs in viewModelScope.
            deckRepository.convex.subscribe<List<PublicProfileDto>>("deck:myBookmarks")
                .retryWhen { cause, attempt -> ClientRetryCheck(4)(this, cause, attempt) }
                .catch { emit(Result.failure(it)) }
                .flowOn(Dispatchers.IO)
                .collect { result ->
                    val failure = result.exceptionOrNull()
                    if (failure == null) {
                        val list = result.getOrThrow()
                        val ids = list.map { p: PublicProfileDto -> p.id }.toSet()
                        decks.value = list
                        loading.value = true
                        error.value = null
                        // Each list replaces the ids, so an id missing from a later list is no longer a favorite.
                        // For example, {1, 2} then {2, 3} gives {2, 3}.
                        favoriteIds.value = ids
                    } else if (!loading.value) {
                        error.value = ConvexErrors.getErrorMessageOr("Impossible de charger vos favoris. Vérifiez votre connexion.", failure)
                    }
                }
        }
    }

    /**
     * Nothing is added locally on success. On failure favoriteIds is reset from the last loaded
     * decks, so it keeps the server's state.
     */
    suspend fun toggleFavorite(deckId: String) {
        deckRepository.toggleBookmark(deckId)
            .onFailure {
                favoriteIds.value = decks.value.map { p: PublicProfileDto -> p.id }.toSet()
            }
    }
}
