package app.teaser

/**
 * Loaded with an empty list means loading ended without results.
 */
data class UiState(
    val loaded: Boolean = false,
    val profiles: List<ProfileCardDto> = emptyList()
)
