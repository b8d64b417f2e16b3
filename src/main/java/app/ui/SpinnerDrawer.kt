/*
 * Draws a small icon scaled from the canvas width on a 40-unit grid. It draws a faded ring, a
 * second full-colour ring to its right and slightly higher, and a filled triangle above the second
 * ring. The colour is kept as a packed Long and turned back into a Color each time it is needed.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class SpinnerDrawer(val color: Long) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val scaleFactor = scope.size.width
        // Every size is in fortieths of the width, and the height is never read. On a
        // 40-pixel-wide canvas, unit is 1, the stroke is 2.4 and each ring's radius is 9.5.
        val unit = scaleFactor / 40f
        val strokeWidth = unit * 2.4f
        // Keeps the same colour at 55% of its alpha, so an opaque colour becomes alpha 0.55.
        val inactiveColor = Color(color.toULong()).copy(alpha = Color(color.toULong()).alpha * 0.55f)

        // Offsets are packed as two float bit patterns, x in the high word and y in the low word.
        val ringOffset = 15f * unit
        val ringCenter = Offset(ringOffset, ringOffset)

        scope.drawCircle(
            inactiveColor,
            9.5f * unit,
            ringCenter,
            style = Stroke(strokeWidth),
        )

        val dotCenter = Offset(unit * 25f, 13f * unit)

        scope.drawCircle(
            Color(color.toULong()),
            9.5f * unit,
            dotCenter,
            style = Stroke(strokeWidth),
        )

        val pathLike = Path()
        val path = pathLike
        // The triangle's apex is at (25, 1.9) and its base runs from x 23.6 to 26.4 at y 4.3,
        // centred on the second ring's x of 25.
        path.moveTo(unit * 25f, 1.9f * unit)
        pathLike.lineTo(26.4f * unit, 4.3f * unit)
        pathLike.lineTo(unit * 23.6f, 4.3f * unit)
        path.close()

        scope.drawPath(
            pathLike,
            Color(color.toULong()),
        )
    }

}
