package app.filter

import C.u0_2
import C.w0_2
import U.j0_2
import app.badge.BadgeButton
import app.counter.CounterButton

/**
 * Rangée d'actions affichée dans une section : deux boutons avec compteur et action.
 * Les trois valeurs de [selector] produisent le même contenu.
 */
class SearchSectionContent(
    val primaryCount: Int, val onPrimaryClick: () -> Unit,
    val secondaryCount: Int, val onSecondaryClick: () -> Unit,
    val selector: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as U.o_2
        // Saute la recomposition si rien n'a changé
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            // Reached only when the low two bits of p2 equal 2 and composer.B() returns true.
            composer.R()
        } else {
            val spacing = C.k_2.g(8)
            val alignment = g0.c_2.y
            val modifier = g0.o_2.b
            val policy: w0_2 = u0_2.a(spacing, alignment, composer, 54)
            val key = composer.P
            val locals: j0_2 = composer.m()
            val composedModifier = g0.a_2.c(composer, modifier)
            val constructor = E0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            U.b_2.A(composer, E0.j_2.f, policy)
            U.b_2.A(composer, E0.j_2.e, locals)
            val setKeyHash = E0.j_2.g
            // The key hash is rewritten only on insertion or when L() no longer matches key.
            if (composer.O || composer.L() != key) {
                i6.h_2.n(key, composer, key, setKeyHash)
            }
            U.b_2.A(composer, E0.j_2.d, composedModifier)
            // The primary button comes first in the row; both buttons take null and zero flags.
            BadgeButton.show(primaryCount, onPrimaryClick, null, composer, 0)
            CounterButton.show(secondaryCount, onSecondaryClick, null, composer, 0)
            // Closes the node opened by b0; the two calls must stay paired.
            composer.p(true)
        }
        return Unit
    }

}
