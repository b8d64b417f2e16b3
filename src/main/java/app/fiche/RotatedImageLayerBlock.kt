/*
 * Sets a graphics layer's scale, rotation and translation from the shared crop transform each time
 * the block runs. The scale comes from computeFitScale and is the same on both axes. Rotation is
 * quarterTurns times 90 degrees, so 3 turns gives 270.
 */
package app.fiche

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.ui.profile.computeFitScale

internal class RotatedImageLayerBlock(
    private val bitmap: Bitmap,
    private val containerWidth: Float,
    private val containerHeight: Float,
    private val transformState: MutableState<CropTransform>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val transform = transformState.value
        val scale = computeFitScale(transform, bitmap.width, bitmap.height, containerWidth, containerHeight)
        scope.scaleX = scale
        scope.scaleY = scale
        scope.rotationZ = transformState.value.quarterTurns * 90f
        scope.translationX = transformState.value.offsetX
        scope.translationY = transformState.value.offsetY
    }
}
