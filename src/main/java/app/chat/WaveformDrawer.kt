/*
 * Draws the amplitudes as evenly spaced rounded bars centred vertically. Bars up to the threshold
 * fraction use one colour and the rest use the other.
 */
package app.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class WaveformDrawer(
    private val amplitudes: List<Float>,
    private val threshold: Float,
    private val activeColor: Long,
    private val inactiveColor: Long,
) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope) {
        val ds = p1
        val list = amplitudes
        val count = list.size
        val size = ds.size
        val width = size.width
        // Bars and gaps share one width, so n bars plus n-1 gaps fill the canvas: 10 bars on 190
        // px give 10 px each.
        val barWidth = width / (count.toFloat() * 2.0f - 1.0f)
        for ((index, amp) in list.withIndex()) {
            // Each amplitude is a fraction of the canvas height, so 0.5 gives a bar half as tall.
            val h = amp.toFloat() * ds.size.height
            // Uses each bar's centre: with 4 bars and a threshold of 0.5, the first two (0.125 and
            // 0.375) take activeColor.
            val fraction =
                (index.toFloat() + 0.5f) / count.toFloat()
            val color = if (fraction <= threshold)
                activeColor
            else inactiveColor
            val x = index.toFloat() * 2.0f * barWidth
            val y = (ds.size.height - h) / 2.0f
            val offset = Offset(x, y)
            val barSize = Size(barWidth, h)
            val radius = barWidth / 2.0f
            val cr = CornerRadius(radius, radius)
            ds.drawRoundRect(
                Color(color.toULong()),
                offset,
                barSize,
                cr,
            )
        }
    }
}
