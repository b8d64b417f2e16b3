/*
 * Moves the animated offset at once by a fixed delta with snapTo, with no animation; for example,
 * value 10 with delta -4 becomes 6, and repeated calls add up.
 */
package app.browse

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class OffsetByDelta(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.snapTo(offset.value + delta)
    }
}
