package app.chat

class WaveformDrawer(
    private val amplitudes: List<Float>,
    private val threshold: Float,
    private val activeColor: Long,
    private val inactiveColor: Long,
) : (p0.d_2) -> Unit {

    override fun invoke(p1: p0.d_2) {
        val ds = p1
        val list = amplitudes
        val count = list.size
        // The packed size holds width in the high 32 bits and height in the low 32 bits.
        val size = ds.d()
        val width = Float.fromBits((size shr 32).toInt())
        // Bars and gaps share one width: count bars plus count − 1 gaps. For example, width 190
        // with 10 bars gives 10. An empty list never enters the loop.
        val barWidth = width / (count.toFloat() * 2.0f - 1.0f)
        for ((index, amp) in list.withIndex()) {
            // An amplitude of 1 fills the full height.
            val h = amp.toFloat() * Float.fromBits(
                (ds.d() and 4294967295L).toInt()
            )
            // The bar is active when its center fraction is at most threshold. For example, index
            // 2 of 10 gives 0.25.
            val fraction =
                (index.toFloat() + 0.5f) / count.toFloat()
            val color = if (fraction <= threshold)
                activeColor
            else inactiveColor
            val x = index.toFloat() * 2.0f * barWidth
            // Centers the bar vertically.
            val y = (Float.fromBits(
                (ds.d() and 4294967295L).toInt()
            ) - h) / 2.0f
            // Offsets and sizes pack two float bit patterns into one Long (high: x/width, low: y/height).
            val offset = (x.toRawBits().toLong() shl 32) or
                (y.toRawBits().toLong() and 4294967295L)
            val barSize = (barWidth.toRawBits().toLong() shl 32) or
                (h.toRawBits().toLong() and 4294967295L)
            // Half the bar width, so both ends of each bar are fully rounded.
            val radius = barWidth / 2.0f
            val cr = (radius.toRawBits().toLong() shl 32) or
                (radius.toRawBits().toLong() and 4294967295L)
            p0.d_2.a0(
                ds,
                color,
                offset,
                barSize,
                cr,
                null,
                240
            )
        }
    }
}
