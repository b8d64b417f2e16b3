package app.screens

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The settings screen's state: whether a sign-out is under way. */
data class AnnonceUiState(val loggingOut: Boolean = false)

/**
 * The settings screen's view model (written from its callers: the graph's settings route and the
 * logout card of ListingContent): signs out of this device through AuthRepository.logout.
 */
class AnnonceActions(private val authRepository: AuthRepository) : ViewModel() {
    private val mutableState = MutableStateFlow(AnnonceUiState())
    val uiState: StateFlow<AnnonceUiState> = mutableState.asStateFlow()

    /** Repeated taps while a sign-out runs start only one. */
    fun logout(context: Context) {
        if (mutableState.value.loggingOut) return
        mutableState.update { it.copy(loggingOut = true) }
        viewModelScope.launch {
            try {
                authRepository.logout(context)
            } finally {
                mutableState.update { it.copy(loggingOut = false) }
            }
        }
    }
}
