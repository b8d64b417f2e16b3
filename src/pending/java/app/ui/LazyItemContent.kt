/*
 * A four-argument callback whose arguments are cast by kind. In kind 0 they are a scope, an index,
 * a composer and change flags, and the item at that index in source is handed to target. In every
 * other kind they are integer bounds, which go into an autofill request identified by the target's
 * p field.
 */
package app.ui

import android.view.autofill.AutofillManager

/**
 * Kind 0 renders one item of a lazy list; any other kind forwards bounds to an autofill request.
 */
class LazyItemContent(
    val kind: Int,
    val source: Any?,
    val target: Any?
) : (Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            0 -> {
                val scope = first as E.b_2
                val index = (second as Number).toInt()
                val composer = third as U.o_2
                val changed = (fourth as Number).toInt()
                // When the bits under mask 6 are clear, composer.g(scope) adds 4 if true or 2 if
                // false. Likewise, when mask 0x30 is clear, composer.e(index) adds 32 or 16. For
                // example, changed 0 with both calls true gives dirty 36.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.g(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.e(index)) 32 else 16)
                }
                // The second argument to O is false only when dirty masked with 0x93 equals
                // exactly 146 (0x92); dirty 36 masks to 0, so it is true. Only bits 0xe of dirty
                // are passed on to the target.
                if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = (source as List<*>)[index]
                    composer.X(907348828)
                    (target as c0.d_2).b(scope, item, composer, dirty and 0xe)
                    composer.p(false)
                } else {
                    composer.R()
                }
            }
            else -> {
                // The four Numbers are written as left, top, right and bottom into the holder's
                // rectangle f, which is then passed with the request.
                val left = (first as Number).toInt()
                val top = (second as Number).toInt()
                val right = (third as Number).toInt()
                val bottom = (fourth as Number).toInt()
                val autofill = source as h0.b_2
                autofill.f.set(left, top, right, bottom)
                val semanticsId = (target as E0.K_2).p
                (autofill.a.p_3 as AutofillManager).requestAutofill(autofill.c, semanticsId, autofill.f)
            }
        }
    }

}
