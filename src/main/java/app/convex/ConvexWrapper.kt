package app.convex

import app.data.model.CarouselProfileDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.flow.Flow

/**
 * Holds the authenticated client; the welcome teaser reads the public carousel through it.
 */
class ConvexWrapper(private val convex: ConvexClientWithAuth) {
    fun publicCarousel(): Flow<List<CarouselProfileDto>> = convex.publicCarouselFlow()
}
