/*
 * Teaser screen snapshot: whether loading ended, and the profiles shown.
 */
package app.teaser

import app.data.model.CarouselProfileDto

data class UiState(
    val loaded: Boolean = false,
    val profiles: List<CarouselProfileDto> = emptyList()
)
