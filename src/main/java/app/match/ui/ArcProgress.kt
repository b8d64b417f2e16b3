/*
 * Draws a circular progress gauge into a DrawScope. It first draws a full-circle track in the
 * background color. When fraction is positive it then draws a round-capped arc of 360 × fraction
 * degrees from 12 o'clock in the progress color. Both arcs share one inset box, so they lie on the
 * same circle.
 */
package app.match.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * An arc (gauge) that fills [fraction] of a 360° sweep starting from the top (12 o'clock).
 * Two overlaid arcs give the track (full circle) and the progress (filled sweep, round caps).
 */
internal class ArcProgress(
    private val thicknessDp: Float,
    private val backgroundColor: Color,
    private val fraction: Float,
    private val progressColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val stroke = Stroke(width = thicknessDp.dp.toPx())
            // Insetting by half the stroke width keeps the stroke inside the canvas: a 4 dp
            // thickness at density 2 gives an 8 px stroke, a 4 px inset and an arc box 8 px
            // smaller each way.
            val inset = thicknessDp.dp.toPx() / 2f
            val arcSize = Size(size.width - thicknessDp.dp.toPx(), size.height - thicknessDp.dp.toPx())
            val topLeft = Offset(inset, inset)
            drawArc(
                color = backgroundColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke,
            )
            // For a fraction of zero or below, only the track is drawn.
            if (fraction > 0f) {
                drawArc(
                    color = progressColor,
                    startAngle = -90f,
                    sweepAngle = 360f * fraction,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = Stroke(width = thicknessDp.dp.toPx(), cap = StrokeCap.Round),
                )
            }
        }
    }
}
