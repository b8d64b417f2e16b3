package app.ui

class SpinnerDrawer(val color: Long) : (p0.d_2) -> Unit {

    override fun invoke(scope: p0.d_2) {
        // The high 32 bits of the packed size carry the width as float bits.
        val scale = scope.d() shr 32
        val scaleFactor = java.lang.Float.intBitsToFloat(scale.toInt())
        // Shapes sit on a 40-unit grid; a 400px width gives unit 10 and stroke 24.
        val unit = scaleFactor / 40f
        val strokeWidth = unit * 2.4f
        val inactiveColor = n0.p_2.b(color, n0.p_2.d(color) * 0.55f)

        // Offsets are packed as two float bit patterns, x in the high word and y in the low word.
        val ringOffset = 15f * unit
        val ringCenter = (java.lang.Float.floatToRawIntBits(ringOffset).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(ringOffset).toLong() and 0xffffffffL)

        p0.d_2.L(
            scope,
            inactiveColor,
            9.5f * unit,
            ringCenter,
            p0.g_2(strokeWidth, 0.0f, 0, 0, 30),
            104
        )

        // Second circle is centred at (25, 13) units, which is (250, 130) with unit 10.
        val dotCenter = (java.lang.Float.floatToRawIntBits(unit * 25f).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(13f * unit).toLong() and 0xffffffffL)

        p0.d_2.L(
            scope,
            color,
            9.5f * unit,
            dotCenter,
            p0.g_2(strokeWidth, 0.0f, 0, 0, 30),
            104
        )

        val pathLike = n0.i_2.a()
        val path = pathLike.a
        // Small triangle from (25, 1.9) to (26.4, 4.3) and (23.6, 4.3) units, closed back to its
        // start.
        path.moveTo(unit * 25f, 1.9f * unit)
        pathLike.c(26.4f * unit, 4.3f * unit)
        pathLike.c(unit * 23.6f, 4.3f * unit)
        path.close()

        p0.d_2.Z(
            scope,
            pathLike,
            color,
            null,
            60
        )
    }

}
