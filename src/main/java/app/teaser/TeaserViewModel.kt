/*
 * Holds the teaser screen state. Creation launches a carousel collector and a timeout that marks
 * the state loaded, so loading ends whichever finishes first.
 */
package app.teaser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.ConvexWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeaserViewModel(teaserRepository: ConvexWrapper) : ViewModel() {
    /**
     * Internal so the launched coroutines can write it.
     */
    internal val _state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch(block = TeaserCollectCoroutine(teaserRepository, this))
        viewModelScope.launch(block = ProfilesLoadCoroutine(this))
    }
}
