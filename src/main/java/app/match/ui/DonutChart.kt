package app.match.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws a donut (ring) chart: a full background ring, then each segment with a positive value as
 * an arc sized by its share of [total], starting at the top. A non-positive [total] draws the
 * background ring only.
 */
internal class DonutChart(
    private val thicknessDp: Float,
    private val backgroundColor: Color,
    private val total: Int,
    private val segments: List<DonutSegment>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val stroke = Stroke(width = thicknessDp.dp.toPx())
            // Strokes are centred on the path, so insetting by half the thickness keeps the ring
            // inside the canvas.
            val inset = thicknessDp.dp.toPx() / 2f
            // E.g. a 100 px canvas with a 10 px stroke gives a 90 px arc box at offset 5.
            val arcSize = Size(size.width - thicknessDp.dp.toPx(), size.height - thicknessDp.dp.toPx())
            val topLeft = Offset(inset, inset)
            // Background ring
            drawArc(
                color = backgroundColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke,
            )
            if (total > 0) {
                // -90° is 12 o'clock; each drawn arc starts where the previous one ended.
                var startAngle = -90f
                segments.forEach { segment ->
                    if (segment.value > 0) {
                        // E.g. 25 of 100 sweeps 90°; values summing past total overlap earlier
                        // arcs.
                        val sweep = 360f * (segment.value.toFloat() / total.toFloat())
                        drawArc(
                            color = segment.color,
                            startAngle = startAngle,
                            sweepAngle = sweep,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = stroke,
                        )
                        startAngle += sweep
                    }
                }
            }
        }
    }
}
