/*
 * Animates the offset back to zero with the default animation spec, not snapTo, and suspends until
 * the animation completes.
 */
package app.browse

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class SnapBackAlt(private val offset: Animatable<Float, AnimationVector1D>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(0f)
    }
}
