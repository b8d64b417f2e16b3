package animation

import v.h0_2

/**
 * Equality comes from alignment, size and animationSpec. hashCode and toString add a constant
 * clip=true, which keeps hashing consistent with equals.
 */
data class ChangeSize(
    val alignment: g0.e_2,
    val size: Function1<Any?, Any?>,
    val animationSpec: h0_2,
) {
    // Clipping is always on, so it is reported as a constant.
    override fun hashCode(): Int =
        ((alignment.hashCode() * 31 + size.hashCode()) * 31 + animationSpec.hashCode()) * 31 + true.hashCode()

    override fun toString(): String =
        "ChangeSize(alignment=" + alignment + ", size=" + size + ", animationSpec=" + animationSpec + ", clip=true)"
}
