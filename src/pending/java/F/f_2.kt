/*
 * Stores four nullable values behind r_2, returning a from getKey() and c from getType(), while b
 * and d are only held as fields.
 */
package F

import G.r_2
import app.state.d_2

class f_2(
    @JvmField val a: Function1<*, Any>?,
    @JvmField val b: Function2<*, *, Any?>?,
    @JvmField val c: Function1<*, Any?>?,
    @JvmField val d: d_2?,
) : r_2 {

    override fun getKey(): Function1<*, Any>? {
        return a
    }

    override fun getType(): Function1<*, Any?>? {
        return c
    }
}
