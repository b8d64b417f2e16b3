package app.browse

import kotlinx.coroutines.flow.update

internal suspend fun BrowseViewModel.saveProfileSelection(targetProfileId: String) {
    val result = deckRepository.toggleBookmark(targetProfileId)
    // On failure the optimistic entry is dropped, so matchUiState falls back to the saved ids for
    // this id.
    if (result.isFailure) {
        selections.update { it - targetProfileId }
    }
}
