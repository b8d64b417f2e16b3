/*
 * Slides the offset out to minus the swipe distance over 220 ms; a distance of 500 ends at -500.
 * onComplete runs only if the animation finishes, because an interrupted animateTo throws and
 * skips it.
 */
package app.browse

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class SwipeOutAnimation(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val swipeDistance: Float,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(-swipeDistance, tween(220))
        onComplete()
    }
}
