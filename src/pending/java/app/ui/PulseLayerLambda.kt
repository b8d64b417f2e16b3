package app.ui

/** Applies the zoom state to a graphics layer (kind 0) or toggles the zoom on a double tap. */
class PulseLayerLambda(
    val scale: U.c0_2,
    val translationX: U.c0_2,
    val translationY: U.c0_2,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * The states are read on every invocation, so a block created once still follows the current
     * values.
     */
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val layer = receiver as n0.F_2
                layer.i(scale.f())
                layer.k(scale.f())
                layer.r(translationX.f())
                layer.s(translationY.f())
            }

            else -> {
                receiver as m0.d_2?
                val target: Float
                // The threshold is 1.01 rather than 1.0, so a scale that is only marginally above
                // 1 still counts as unzoomed. For example, 1.005 zooms to 2.5.
                if (scale.f() > 1.01f) {
                    target = 1.0f
                } else {
                    target = 2.5f
                }
                scale.g(target)
                // Offsets reset only when returning to 1.0. Zooming in keeps the current offset.
                if (target <= 1.0f) {
                    translationX.g(0.0f)
                    translationY.g(0.0f)
                }
            }
        }
    }
}
