package app.ui

import K8.w0_2

/** Icon path builders, layer blocks and state copies selected by [kind]. */
class IconLambda(
    val kind: Int,
    val enabled: Boolean,
) : (Any) -> Any? {
    /**
     * Each kind casts the receiver to a different type, so passing a receiver of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(receiver: Any): Any? =
        when (kind) {
            0 -> {
                val builder = receiver as t0.d_2
                // When disabled the star keeps only its outline, because the fill is null.
                val fill = if (enabled) StarBrushes.fill else null
                val path = E7.p_2(3)
                path.m(12.0f, 3.5f)
                path.l(2.6f, 5.3f)
                path.l(5.9f, 0.9f)
                path.l(-4.3f, 4.1f)
                path.l(1.0f, 5.8f)
                path.l(-5.2f, -2.7f)
                path.l(-5.2f, 2.7f)
                path.l(1.0f, -5.8f)
                path.k(3.5f, 9.7f)
                path.l(5.9f, -0.9f)
                // The path ends at (12, 3.5), the same point passed to m, so the outline meets its
                // starting point.
                path.k(12.0f, 3.5f)
                path.f()
                t0.d_2.a(builder, path.a, 0, fill, 1.0f, StarBrushes.outline, 1.7f, 0, 1)
                Unit
            }
            1 -> {
                val builder = receiver as t0.d_2
                val fill = if (enabled) w0_2.c else null
                // When enabled the fill is drawn at 0.18 so the stroke stays dominant. When
                // disabled the fill is null and the alpha stays 1.0.
                val fillAlpha = if (enabled) 0.18f else 1.0f
                val path = E7.p_2(3)
                path.m(4.0f, 5.5f)
                path.c(1.5f, 1.5f, false, true, 5.5f, 4.0f)
                path.j(13.0f)
                path.c(1.5f, 1.5f, false, true, 20.0f, 5.5f)
                path.o(18.0f)
                path.d(2.0f, 2.0f, false, true, -2.0f, 2.0f)
                path.i(6.0f)
                path.d(2.0f, 2.0f, false, true, -2.0f, -2.0f)
                path.o(5.5f)
                path.f()
                val outline = path.a
                val stroke = w0_2.b
                t0.d_2.a(builder, outline, 0, fill, fillAlpha, stroke, 1.7f, 0, 1)
                val nodes = ArrayList<Any>(32)
                nodes.add(t0.m_2(4.0f, 13.0f))
                nodes.add(t0.p_2(4.0f))
                nodes.add(t0.q_2(1.5f, 2.0f))
                nodes.add(t0.p_2(5.0f))
                nodes.add(t0.l_2(16.0f, 13.0f))
                nodes.add(t0.p_2(4.0f))
                // The inner lines always get a null fill, so enabled only changes the outer shape.
                t0.d_2.a(builder, nodes, 0, null, 1.0f, stroke, 1.7f, 1, 1)
                Unit
            }
            2 -> {
                val builder = receiver as t0.d_2
                val fill = if (enabled) w0_2.c else null
                val path = E7.p_2(3)
                path.m(4.0f, 6.5f)
                path.c(2.5f, 2.5f, false, true, 6.5f, 4.0f)
                path.j(11.0f)
                path.c(2.5f, 2.5f, false, true, 20.0f, 6.5f)
                path.p(7.0f)
                path.d(2.5f, 2.5f, false, true, -2.5f, 2.5f)
                path.i(9.0f)
                path.l(-4.0f, 3.5f)
                path.p(-3.5f)
                path.i(6.5f)
                path.c(2.5f, 2.5f, false, true, 4.0f, 13.5f)
                path.p(-7.0f)
                path.f()
                t0.d_2.a(builder, path.a, 0, fill, 1.0f, w0_2.b, 1.7f, 0, 1)
                Unit
            }
            3 -> {
                val builder = receiver as t0.d_2
                val fillBrush = w0_2.c
                // Head and body take the same brush when enabled, and both are left unfilled when
                // disabled.
                val headFill = if (enabled) fillBrush else null
                val path = E7.p_2(3)
                w0_2.a(path, 12.0f, 8.0f, 3.6f)
                val head = path.a
                val stroke = w0_2.b
                t0.d_2.a(builder, head, 0, headFill, 1.0f, stroke, 1.7f, 0, 0)
                val bodyFill = if (enabled) fillBrush else null
                val nodes = ArrayList<Any>(32)
                nodes.add(t0.m_2(5.0f, 20.0f))
                nodes.add(t0.o_2(0.0f, -3.6f, 3.1f, -6.0f, 7.0f, -6.0f))
                nodes.add(t0.r_2(7.0f, 2.4f, 7.0f, 6.0f))
                t0.d_2.a(builder, nodes, 0, bodyFill, 1.0f, stroke, 1.7f, 1, 0)
                Unit
            }
            4 -> {
                val builder = receiver as t0.d_2
                val path = E7.p_2(3)
                w0_2.a(path, 12.0f, 12.0f, 9.0f)
                val circle = path.a
                val stroke = w0_2.b
                // The outer circle is never filled. Only the inner shape below gets a fill when
                // enabled.
                t0.d_2.a(builder, circle, 0, null, 1.0f, stroke, 1.7f, 0, 0)
                val fill = if (enabled) w0_2.c else null
                val nodes = ArrayList<Any>(32)
                nodes.add(t0.m_2(15.5f, 8.5f))
                // The four offsets sum to (0, 0): -2 - 5 + 2 + 5 = 0 and 5 + 2 - 5 - 2 = 0, so the
                // shape ends back at (15.5, 8.5).
                nodes.add(t0.q_2(-2.0f, 5.0f))
                nodes.add(t0.q_2(-5.0f, 2.0f))
                nodes.add(t0.q_2(2.0f, -5.0f))
                nodes.add(t0.q_2(5.0f, -2.0f))
                nodes.add(t0.i_2.b)
                t0.d_2.a(builder, nodes, 0, fill, 1.0f, stroke, 1.7f, 0, 1)
                Unit
            }
            5 -> {
                val state = receiver as p8.z_2
                // Only enabled is supplied and every other argument is null. Unlike the drawing
                // kinds, this kind returns the call's result instead of Unit.
                p8.z_2.a(state, null, null, enabled, null, null, 27)
            }
            6 -> {
                val layer = receiver as n0.F_2
                // Passes 1.0 when enabled and 0.35 when disabled.
                layer.a(if (enabled) 1.0f else 0.35f)
                Unit
            }
            7 -> {
                val layer = receiver as n0.F_2
                if (!enabled) {
                    // Only a disabled state calls i. When enabled the layer is left unchanged.
                    layer.i(-1.0f)
                }
                Unit
            }
            else -> {
                // Every kind other than 0 to 7, including negative values, lands here and needs an
                // s8.f_2 receiver.
                val state = receiver as s8.f_2
                s8.f_2.a(
                    state, null, enabled, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, 16777213,
                )
            }
        }
}
