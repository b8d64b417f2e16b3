/*
 * Kind 0 copies three shared float states onto a graphics layer, with one scale for both axes plus
 * the translations. Any other kind handles a double tap by writing those same states. Because the
 * states are shared, a tap changes what the layer block applies when it next reads them.
 */
package app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Applies the zoom state to a graphics layer (kind 0) or toggles the zoom on a double tap. */
class PulseLayerLambda(
    val scale: MutableFloatState,
    val translationX: MutableFloatState,
    val translationY: MutableFloatState,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val layer = receiver as GraphicsLayerScope
                layer.scaleX = scale.floatValue
                layer.scaleY = scale.floatValue
                layer.translationX = translationX.floatValue
                layer.translationY = translationY.floatValue
            }

            else -> {
                receiver as Offset?
                val target: Float
                // The 1.01 threshold treats any scale at or barely above 1 as unzoomed. For
                // example, 1.005 zooms to 2.5, while 2.5 returns to 1.0 and clears the pan.
                if (scale.floatValue > 1.01f) {
                    target = 1.0f
                } else {
                    target = 2.5f
                }
                scale.floatValue = target
                if (target <= 1.0f) {
                    translationX.floatValue = 0.0f
                    translationY.floatValue = 0.0f
                }
            }
        }
    }
}
