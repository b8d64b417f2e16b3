package app.fiche

import androidx.compose.runtime.State

/**
 * When the current UI state carries a submit error, triggers [requester].
 */
internal suspend fun ProfileStateEffect(
    requester: I.b_2,
    uiState: State<UiState>,
) {
    // Only a present submit error triggers requester; with none it is left untouched.
    if (uiState.value.submitError != null) {
        requester.a(null)
    }
}
