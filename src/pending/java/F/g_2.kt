/*
 * A two-argument function object with two shared instances selected by o. Calling p casts its
 * arguments to t_2 and Number and returns b_2(F3.u_2.i(1)). Calling q returns a two-element list
 * built from the z_2's d.b.f() and d.c.f().
 */
package F

import kotlin.jvm.internal.Lambda

class g_2 : Lambda<Any?>, Function2<Any?, Any?, Any?> {

    @JvmField
    val o: Int

    companion object {

        @JvmField
        val p: g_2 = g_2(2, 0)

        @JvmField
        val q: g_2 = g_2(2, 1)
    }


    constructor(arity: Int, o: Int) : super(arity) {

        this.o = o

    }
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (o){
            0 -> {
                var tmp2 = (p2 as Number).toInt()
                var tmp1 = p1 as t_2
                var spanSize = F3.u_2.i(1)
                return b_2(spanSize)
            }
            else -> {
                var tmp1 = p1 as d0.b_2

                var tmp3 = p2 as z_2
                // p1 must still be a d0.b_2, or the cast above throws before the list is built.
                return listOf(tmp3.d.b.f(), tmp3.d.c.f())
            }
        }
    }

}
