/*
 * Bundles the arguments for ProfileScreens.passWithSwipe into a no-argument function object, so
 * the pass action can be handed to code that expects a plain callback.
 */
package app.browse

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.profile.ProfileScreens
import kotlinx.coroutines.CoroutineScope

internal class PassWithSwipeRef(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val offset: Animatable<Float, AnimationVector1D>,
    private val swipeDistance: Float,
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Every call passes the same held state and Animatable instances, so their current values
        // are used at call time.
        ProfileScreens.passWithSwipe(scope, loading, offset, swipeDistance, onComplete)
    }
}
