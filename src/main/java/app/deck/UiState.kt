package app.deck

/**
 * Equality over all three fields lets uiState's StateFlow drop repeats of an unchanged state.
 */
data class UiState(
    val loaded: Boolean,
    val favorites: List<String>,
    val errorMessage: String?,
)
