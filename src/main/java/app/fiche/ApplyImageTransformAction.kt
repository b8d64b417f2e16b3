/*
 * Rotates the crop image a quarter turn when invoked and writes a new transform whose offset stays
 * inside the area the scaled image covers. It reads the bitmap, the saving flag and the current
 * transform from shared Compose states. It does nothing unless a bitmap is loaded, the container
 * has a positive size and no save is running.
 */
package app.fiche

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.ui.profile.clampOffset
import app.ui.profile.pickDimensionByOppositeParity
import app.ui.profile.pickDimensionByParity

internal class ApplyImageTransformAction(
    private val containerWidth: Float,
    private val containerHeight: Float,
    private val rotated: Boolean,
    private val bitmapState: MutableState<Bitmap?>,
    private val isSavingState: MutableState<Boolean>,
    private val transformState: MutableState<CropTransform>,
) : () -> Unit {
    override fun invoke() {
        val bitmap = bitmapState.value ?: return
        if (!(containerWidth > 0f && containerHeight > 0f)) return
        // Returns early while saving, so the transform doesn't change during a save.
        if (isSavingState.value) return

        if (rotated) {
            // Turn a quarter, carry the offset along, then clamp it to the covered area.
            transformState.value = transformState.value.copy(
                quarterTurns = (transformState.value.quarterTurns + 1).mod(4),
                offsetX = -transformState.value.offsetY,
                offsetY = transformState.value.offsetX,
            ).let { transform ->
                val fill = pickDimensionByOppositeParity(bitmap.width, bitmap.height, transform.quarterTurns)
                val altFill = pickDimensionByParity(bitmap.width, bitmap.height, transform.quarterTurns)
                // The cover scale is the larger of the two side ratios, times zoom, so neither
                // container side is left uncovered. With a 300x200 container, fill 600, altFill
                // 300 and zoom 1, this gives max(0.5, 0.667) = 0.667.
                val baseScale = maxOf(containerWidth / fill, containerHeight / altFill) * transform.zoom
                // Half the overhang on each axis is how far the image may slide. With the numbers
                // above, maxX is (400 - 300) / 2 = 50 and maxY is 0.
                val maxX = maxOf(0f, (fill * baseScale - containerWidth) / 2f)
                val maxY = maxOf(0f, (altFill * baseScale - containerHeight) / 2f)
                transform.copy(
                    offsetX = transform.offsetX.coerceIn(-maxX, maxX),
                    offsetY = transform.offsetY.coerceIn(-maxY, maxY),
                )
            }
            return
        }

        // When not rotated, the turn recenters the offset before clampOffset runs.
        transformState.value = transformState.value.copy(
            quarterTurns = (transformState.value.quarterTurns + 1).mod(4),
            offsetX = 0f,
            offsetY = 0f,
        ).let { transform ->
            clampOffset(transform, bitmap.width, bitmap.height, containerWidth, containerHeight)
        }
    }
}
