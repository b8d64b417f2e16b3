package animation

import kotlin.jvm.internal.Lambda

/**
 * One class stands in for several single-argument functions, and kind alone picks the body. Each
 * companion instance only behaves as its kind case does, whatever its name.
 */
class TransitionLambda(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The cast throws ClassCastException for any non-Boolean input, null included, so this
        // only passes Booleans through.
        0 -> p1 as Boolean

        1 -> p1 as Boolean

        // Converts the packed value into color space o0.d_2.x and builds a v.q_2 from its components.
        2 -> {
            val converted = n0.p_2.a((p1 as n0.p_2).a, o0.d_2.x)
            v.q_2(n0.p_2.d(converted), n0.p_2.h(converted), n0.p_2.g(converted), n0.p_2.e(converted))
        }

        // Unpacks the two halves of the packed value into a v.o_2.
        3 -> {
            val packedValue = (p1 as n0.L_2).a
            v.o_2(n0.L_2.b(packedValue), n0.L_2.c(packedValue))
        }

        // Packs the two values of a v.o_2 back into an n0.L_2.
        4 -> (p1 as v.o_2).let { point ->
                n0.L_2(n0.l_2.h(point.a, point.b))
            }

        5 -> v.d_2.q(7, null)

        // This packs (0, 0) into one Long: the low 32 bits hold the first value and the high 32
        // bits the second, so the result is 0L.
        6 -> b1.l_2((0L and 0xffffffffL) or (0L shl 32))
        7 -> b1.l_2((0L and 0xffffffffL) or (0L shl 32))

        8 -> TransitionDefaults.defaultExitSpec

        // Keeps the high 32 bits of the packed value and clears the low 32 bits.
        9 -> b1.l_2((0L and 0xffffffffL) or (((p1 as b1.l_2).a shr 32).toInt().toLong() shl 32))

        else -> b1.l_2((0L and 0xffffffffL) or (((p1 as b1.l_2).a shr 32).toInt().toLong() shl 32))
    }


    /**
     * Kind sets each instance's behaviour. For example, IntOffsetConverter (kind 8) ignores its
     * argument and returns TransitionDefaults.defaultExitSpec.
     */
    companion object {
        @JvmField
        val Identity = TransitionLambda(1, 0)
        @JvmField
        val BoolIdentity = TransitionLambda(1, 1)
        @JvmField
        val PairOfFloats = TransitionLambda(1, 2)
        @JvmField
        val RectConverter = TransitionLambda(1, 3)
        @JvmField
        val OffsetConverter = TransitionLambda(1, 4)
        @JvmField
        val SizeConverter = TransitionLambda(1, 5)
        @JvmField
        val ZeroConverter = TransitionLambda(1, 6)
        @JvmField
        val DefaultConverter = TransitionLambda(1, 7)
        @JvmField
        val IntOffsetConverter = TransitionLambda(1, 8)
    }
}
