package app.filter

import R.B1_2
import U.j0_2

/**
 * Contenu composable à deux variantes : [selector] 0 pour le contenu d'une ligne FlowRow,
 * sinon pour une section AnimatedVisibility (séparateur puis colonne avec marges).
 */
class AnimatedSectionContent(
    val content: c0.d_2,
    val selector: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Selector 0 draws only content; any other value builds a column holding a separator and
        // an inner column with margins.
        when (selector) {
            0 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                // Saute la recomposition si rien n'a changé
                if ((changed and 0x11) == 16 && composer.B()) {
                    // Reached only when bit 0x10 of changed is set, bit 0x01 is clear and
                    // composer.B() returns true.
                    composer.R()
                } else {
                    // p1 is never read; content gets the composer and zero flags.
                    content.invoke(composer, 0)
                }
                return Unit
            }
            else -> {
                val composer = p2 as U.o_2
                val modifier = g0.o_2.b
                val arrangement = C.k_2.c
                val alignment = g0.c_2.A
                // Colonne extérieure
                val outerPolicy = C.z_2.a(arrangement, alignment, composer, 0)
                val outerKey = composer.P
                val outerLocals: j0_2 = composer.m()
                val outerModifier = g0.a_2.c(composer, modifier)
                val constructor = E0.j_2.b
                // Each b0 opens a node that one of the two p(true) calls at the end must close.
                composer.b0()
                // When O is set the node is built from constructor; otherwise l0 is called
                // instead.
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.l0()
                }
                val setMeasurePolicy = E0.j_2.f
                U.b_2.A(composer, setMeasurePolicy, outerPolicy)
                val setLocals = E0.j_2.e
                U.b_2.A(composer, setLocals, outerLocals)
                val setKeyHash = E0.j_2.g
                // The key hash is written only on insertion or when L() differs from the saved
                // key.
                if (composer.O || composer.L() != outerKey) {
                    i6.h_2.n(outerKey, composer, outerKey, setKeyHash)
                }
                val setModifier = E0.j_2.d
                U.b_2.A(composer, setModifier, outerModifier)
                // The separator sits inside the outer column, before the inner one.
                B1_2.c(null, 1, (composer.k(R.J_2.a) as R.H_2).B, composer, 48)
                // Colonne intérieure, pleine largeur avec marges
                val innerModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 16)
                val innerPolicy = C.z_2.a(C.k_2.g(12), alignment, composer, 6)
                val innerKey = composer.P
                val innerLocals: j0_2 = composer.m()
                val innerComposed = g0.a_2.c(composer, innerModifier)
                composer.b0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.l0()
                }
                U.b_2.A(composer, setMeasurePolicy, innerPolicy)
                U.b_2.A(composer, setLocals, innerLocals)
                if (composer.O || composer.L() != innerKey) {
                    i6.h_2.n(innerKey, composer, innerKey, setKeyHash)
                }
                U.b_2.A(composer, setModifier, innerComposed)
                content.invoke(C.C_2.a, composer, 6)
                // Closes the inner column first, then the outer; dropping either call leaves a
                // node open.
                composer.p(true)
                composer.p(true)
                return Unit
            }
        }
    }
}
