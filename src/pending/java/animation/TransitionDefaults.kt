/*
 * Holds shared animation specs and a size transform, plus factories for enter and exit
 * transitions. createEnter and createExit build a ChangeSize from a fixed alignment, a
 * TransitionLambda size mapping and a spec, then wrap it in M_2 and in E_2 or F_2. enter and exit
 * instead wrap a single spec in G_2, then in M_2 and in E_2 or F_2.
 */
package animation

import animation.E_2
import animation.F_2
import animation.G_2
import animation.M_2
import v.B0_2
import v.C0_2

object TransitionDefaults {
    @JvmField
    val defaultSizeTransform =
        C0_2(TransitionLambda.RectConverter, TransitionLambda.OffsetConverter)

    @JvmField
    val defaultEnterSpec = v.d_2.q(5, null)
    /**
     * The packed argument puts 1 in both the high and the low 32 bits, giving 0x0000000100000001.
     */
    @JvmField
    val defaultExitSpec = v.d_2.q(
        1,
        b1.j_2((1L and 0xffffffffL) or (1L shl 32)))

    @JvmField
    val defaultTransform = v.d_2.q(
        1,
        b1.l_2(
            (1L and 0xffffffffL) or (1L shl 32)
        )
    )

    @JvmStatic
    fun createEnter(i: Int): E_2 {
        val expandFrom: g0.i_2 = g0.c_2.z
        val anim = v.d_2.q(
            1,
            b1.l_2(
                (1L and 0xffffffffL) or (1L shl 32)
            )
        )
        // expandFrom is fixed to g0.c_2.z, so this when always yields g0.c_2.v.
        val alignment = when (expandFrom) {
            g0.c_2.x -> g0.c_2.p
            g0.c_2.z -> g0.c_2.v
            else -> g0.c_2.s
        }
        // Kind 9 keeps the high 32 bits of the input and zeroes the low ones: 0x0000000500000003
        // becomes 0x0000000500000000.
        val transformSize = TransitionLambda(1, 9)
        return E_2(
            M_2(
                null,
                ChangeSize(
                    alignment, transformSize, anim
                ),
                null,
                null,
                59
            )
        )
    }

    // Bit 0 of mask replaces spec with the default spec.
    @JvmStatic
    fun enter(spec: B0_2?, mask: Int): E_2 {
        // With bit 0 set, the spec argument is ignored; without it, a null spec is passed on as
        // null to G_2.
        val animationSpec: v.z_2? = if ((mask and 1) != 0) v.d_2.q(5, null) else spec
        return E_2(
            M_2(
                G_2(animationSpec),
                null,
                null,
                null,
                62
            )
        )
    }

    // Bit 0 of mask replaces spec with the default spec.
    @JvmStatic
    fun exit(spec: B0_2?, mask: Int): F_2 {
        val animationSpec: v.z_2? = if ((mask and 1) != 0) v.d_2.q(5, null) else spec
        return F_2(
            M_2(
                G_2(animationSpec),
                null,
                null,
                null,
                62
            )
        )
    }

    @JvmStatic
    fun createExit(i: Int): F_2 {
        val shrinkTowards: g0.i_2 = g0.c_2.z
        val anim = v.d_2.q(
            1,
            b1.l_2(
                (1L and 0xffffffffL) or (1L shl 32)
            )
        )
        // shrinkTowards is fixed to g0.c_2.z, so the alignment is always g0.c_2.v, the same as in
        // createEnter.
        val alignment = when (shrinkTowards) {
            g0.c_2.x -> g0.c_2.p
            g0.c_2.z -> g0.c_2.v
            else -> g0.c_2.s
        }
        // Kind 10 reaches TransitionLambda's else branch, which computes the same value as kind 9.
        val transformSize = TransitionLambda(1, 10)
        return F_2(
            M_2(
                null,
                ChangeSize(
                    alignment, transformSize, anim
                ),
                null,
                null,
                59
            )
        )
    }

}
