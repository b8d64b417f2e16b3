/*
 * Routes one incoming value into a shared state holder: each instance is bound to one state and
 * one selector, and invoke casts the argument to the type that selector expects, sometimes passes
 * it through j7.l_2.s1 with a limit (30, 120, 500, 1000 or 2000), then writes the result to
 * state.value. Selector 4 is the only case that reads the current state before writing. The Uri
 * cases skip null, which leaves the previous value in place.
 */
package app.filter

import android.net.Uri
import app.options.FilterOptions
import app.theme.AppShapes
import app.theme.FloatSetting

/**
 * Callbacks de mise à jour d'un état : [selector] choisit la conversion ou la limite de
 * longueur appliquée à la valeur reçue avant de l'écrire dans [state].
 */
class StateUpdater(
    val state: U.X_2<Any?>, val selector: Int,
) : Function1<Any?, Any?> {
    /**
     * Each cast throws ClassCastException if p1 does not have the type its selector expects; any
     * selector above 22 or below 0 takes the Float branch at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.selector) {
            0 -> {
                val s = p1 as String
                state.value = s
            }
            1 -> {
                val s = p1 as String
                state.value = s
            }
            2 -> {
                val s = p1 as String
                state.value = s
            }
            // Champ de texte limité à 2000 caractères, curseur placé en fin de texte
            3 -> {
                var value = p1 as U0.w_2
                val annotated = value.a
                // Text of 2000 characters or fewer is stored as received, with its own selection.
                if (annotated.p.length > 2000) {
                    val text = j7.l_2.s1(2000, annotated.p)
                    val length = text.length
                    // The new value's range is built from the new text length twice, giving a
                    // collapsed range at that position.
                    value = U0.w_2(E3.B_2.y(length, length), 4, text)
                }
                state.value = value
            }
            // Insère le texte à la place de la sélection si le total reste sous 2000 caractères
            4 -> {
                val s = p1 as String
                val value = state.value as U0.w_2
                // substring below needs 0 ≤ start ≤ end ≤ text length. Example: text "abcdef" with
                // start 2 and end 4, s "XY" gives "ab" + "XY" + "ef" = "abXYef" and cursor 4.
                val start = P0.J_2.e(value.b)
                val end = P0.J_2.d(value.b)
                val annotated = value.a
                val before = annotated.p.substring(0, start)
                val after = annotated.p.substring(end)
                val merged = before + s + after
                // A result over 2000 characters leaves state unchanged, so the input is dropped
                // rather than cut.
                if (merged.length <= 2000) {
                    val cursor = s.length + start
                    state.value = U0.w_2(E3.B_2.y(cursor, cursor), 4, merged)
                }
            }
            5 -> {
                val s = p1 as String
                state.value = s
            }
            6 -> {
                val s = p1 as String
                state.value = j7.l_2.s1(2000, s)
            }
            // Coordonnée verticale (bits bas de la position)
            7 -> {
                val coordinates = p1 as C0.t_2
                // Only the low 32 bits of the Long from coordinates.Q(0L) are kept and read as
                // Float bits; for example low bits 0x3F800000 give 1.0f.
                val f = Float.fromBits((coordinates.Q(0L) and 0xffffffffL).toInt())
                FilterOptions.choices
                state.value = f
            }
            8 -> {
                val f = p1 as Float
                FilterOptions.choices
                state.value = f
            }
            9 -> {
                val f = p1 as Float
                FilterOptions.choices
                state.value = f
            }
            10 -> {
                val s = p1 as String
                state.value = j7.l_2.s1(500, s)
            }
            11 -> {
                // A new b1.l_2 is built from the received value's a field rather than storing the
                // received object.
                val size = (p1 as b1.l_2).a
                state.value = b1.l_2(size)
            }
            12 -> {
                val requestId = p1 as String
                state.value = requestId
            }
            13 -> {
                val s = p1 as String
                state.value = j7.l_2.s1(1000, s)
            }
            // Cases 14, 15 and 19 write only a non-null Uri.
            14 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    state.value = uri
                }
            }
            15 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    state.value = uri
                }
            }
            16 -> {
                val s = p1 as String
                state.value = s
            }
            17 -> {
                val s = p1 as String
                state.value = s
            }
            18 -> {
                val v = p1 as String
                state.value = j7.l_2.s1(30, v)
            }
            19 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    state.value = uri
                }
            }
            20 -> {
                val number = p1 as Int
                state.value = number
            }
            21 -> {
                val s = p1 as String
                state.value = j7.l_2.s1(120, s)
            }
            22 -> {
                val size = (p1 as b1.l_2).a
                state.value = b1.l_2(size)
            }
            else -> {
                // The Float is wrapped in a FloatSetting before it is stored.
                val f = p1 as Float
                val setting = FloatSetting(f)
                AppShapes.base
                state.value = setting
            }
        }
        // Every branch returns Unit.
        return Unit
    }

}
