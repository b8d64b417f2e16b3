package app.teaser

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Moves the pager to the next photo every 4 seconds, unless the user is scrolling. */
class AutoAdvanceCoroutine(
    private val basePhotos: List<String>,
    private val pagerState: PagerState,
    private val isDragged: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A single photo or none has nothing to advance to, so the loop never starts; nor does it
        // during a drag (the effect starts again when the drag ends).
        if (basePhotos.size <= 1 || isDragged.value) {
            return
        }
        delay(4000)
        while (true) {
            // A tick is skipped while the user drags, so the animation never fights the gesture.
            if (!pagerState.isScrollInProgress) {
                // Wraps back to the first photo, e.g. 3 photos: page 2 goes to 0.
                val next = (pagerState.currentPage + 1) % basePhotos.size
                pagerState.animateScrollToPage(next, animationSpec = tween())
            }
            delay(4000)
        }
    }
}
