/*
 * Applies one pinch-and-pan step to the crop transform. It zooms about the gesture centroid and
 * then clamps the offset with clampOffset. It reads and replaces the shared transform state, and
 * uses the pointer scope's size to measure the centroid from the view's center.
 */
package app.fiche

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.profile.clampOffset

internal class ImageTransformGesture(
    private val bitmap: Bitmap,
    private val viewWidth: Float,
    private val viewHeight: Float,
    private val gestureState: PointerInputScope,
    private val transformState: MutableState<CropTransform>,
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        val widthPx = bitmap.width
        val heightPx = bitmap.height
        val panX = pan.x
        val panY = pan.y
        // Moves the centroid's origin from the top-left corner to the view center.
        val centerX = centroid.x - gestureState.size.width / 2f
        val centerY = centroid.y - gestureState.size.height / 2f
        val current = transformState.value
        // Zoom stays between 1 and 8. zoomDelta is the factor actually applied, so at zoom 8 a
        // further pinch gives a delta of 1.
        val newZoom = (current.zoom * zoom).coerceIn(1f, 8f)
        val zoomDelta = newZoom / current.zoom
        // Keeps the point under the centroid fixed. For example, center 100, offset 0 and delta 2
        // give 100 + (0 - 100) * 2 = -100, before the pan is added.
        val translatedX = centerX +
            (current.offsetX - centerX) * zoomDelta +
            panX
        val translatedY = centerY +
            (current.offsetY - centerY) * zoomDelta +
            panY
        transformState.value = clampOffset(
            current.copy(
                zoom = newZoom,
                offsetX = translatedX,
                offsetY = translatedY,
            ),
            widthPx,
            heightPx,
            viewWidth,
            viewHeight,
        )
    }
}
