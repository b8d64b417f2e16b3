/*
 * Draws a crop guide over the canvas: a translucent dark layer with a centered sizeX by sizeY
 * window cleared out of it and outlined in white. Each invoke works from the scope's current size,
 * so the window stays centered when the canvas resizes.
 */
package app.fiche

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class DrawCircleOverlay(
    private val sizeX: Float,
    private val sizeY: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Centers the window. A 400-wide canvas with sizeX 300 gives left = (400 - 300) / 2 = 50.
        val left = (scope.size.width - sizeX) / 2f
        val top = (scope.size.height - sizeY) / 2f
        val topLeft = Offset(left, top)
        val rectSize = Size(sizeX, sizeY)

        // Dim the whole canvas, clear the crop window, then outline it.
        scope.drawRect(
            color = Color.Black.copy(alpha = 0.55f),
        )
        // BlendMode.Clear wipes the window's pixels, including the dark fill drawn just before. It
        // must come after that fill, or there would be nothing to clear.
        scope.drawRect(
            color = Color.Transparent,
            topLeft = topLeft,
            size = rectSize,
            blendMode = BlendMode.Clear,
        )
        // The outline is drawn last, so the clear step doesn't erase it.
        scope.drawRect(
            color = Color.White,
            topLeft = topLeft,
            size = rectSize,
            style = Stroke(width = with(scope) { 2.dp.toPx() }),
        )
    }
}
