/*
 * Holds a load flag, a list of profiles and an optional error message.
 */
package app.deck

import app.data.model.PublicProfileDto

data class UiState(
    val loaded: Boolean,
    val favorites: List<PublicProfileDto>,
    val errorMessage: String?,
)

typealias DeckUiState = UiState
