/*
 * Turns a bitmap into JPEG bytes by cropping it to the region that computeFitOffset derives from
 * the shared CropTransform and the focus point, rotating by whole quarter turns, shrinking the
 * longest edge to at most 1600 px and encoding at quality 85. The transform is read once at the
 * start of compress, so later changes to the state do not affect a call already running. Each
 * intermediate bitmap is recycled once it is replaced, but the source bitmap is not.
 */
package app.fiche

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import app.ui.profile.computeFitOffset
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

/**
 * Recadre la bitmap selon la transformation courante, applique éventuellement une rotation (quarts de tour),
 * la réduit à 1600 px au plus sur le plus grand côté et l'encode en JPEG qualité 85. Retourne null si une
 * exception survient.
 */
internal class BitmapJpegCompressor(
    private val bitmap: Bitmap,
    private val focusX: Float,
    private val focusY: Float,
    private val metadataState: MutableState<CropTransform>,
) {
    fun compress(): ByteArray? {
        val transform = metadataState.value
        return runCatching {
            // Recadrage puis rotation des pixels avant l'encodage.
            val crop = computeFitOffset(
                transform,
                bitmap.width, bitmap.height, focusX, focusY
            )
            var working = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width, crop.height)
            // Brings negative or large turn counts into 0..3, so -1 gives ((-1 % 4) + 4) % 4 = 3,
            // a 270° rotation.
            val quarterRotationSteps = ((transform.quarterTurns % 4) + 4) % 4
            if (quarterRotationSteps != 0) {
                val matrix = Matrix().apply { postRotate(quarterRotationSteps * 90f) }
                val rotated = Bitmap.createBitmap(working, 0, 0, working.width, working.height, matrix, true)
                if (rotated !== working && working !== bitmap) working.recycle()
                working = rotated
            }
            val maxEdge = 1600
            val currentMaxEdge = maxOf(working.width, working.height)
            val (scaledWidth, scaledHeight) = when {
                // Guards against a zero-sized crop, which would otherwise give a zero divisor
                // below.
                currentMaxEdge <= 0 -> 1 to 1
                currentMaxEdge <= maxEdge -> working.width.coerceAtLeast(1) to working.height.coerceAtLeast(1)
                else -> {
                    // Keeps the aspect ratio: 4000x3000 gives a ratio of 0.4, so the result is
                    // 1600x1200.
                    val ratio = maxEdge.toFloat() / currentMaxEdge.toFloat()
                    (working.width * ratio).roundToInt().coerceAtLeast(1) to
                        (working.height * ratio).roundToInt().coerceAtLeast(1)
                }
            }
            // Only ever scales down, because an image within the limit keeps its own size.
            if (working.width > scaledWidth || working.height > scaledHeight) {
                val scaled = Bitmap.createScaledBitmap(working, scaledWidth, scaledHeight, true)
                if (scaled !== working && working !== bitmap) working.recycle()
                working = scaled
            }
            val output = ByteArrayOutputStream()
            working.compress(Bitmap.CompressFormat.JPEG, 85, output)
            if (working !== bitmap) working.recycle()
            output.toByteArray()
        }.getOrNull()
    }
}
