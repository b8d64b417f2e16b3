/*
 * Returns the offset to zero with a default-spec animation rather than an instant snap, and
 * suspends until it ends.
 */
package app.browse

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class SnapBack(private val offset: Animatable<Float, AnimationVector1D>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        offset.animateTo(0f)
    }
}
