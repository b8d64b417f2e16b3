/*
 * Implements G.y_2 by delegating to b (an h_2) and c (a B7.s_2). The count comes from b.k().p_3,
 * and items are rendered through D_2.b using a!!.q.
 */
package F

import G.D_2

class i_2(
    @JvmField val a: z_2?,
    @JvmField val b: h_2?,
    @JvmField val c: B7.s_2?
) : G.y_2 {

    /**
     * Every method force-unwraps its field, so a null a, b or c throws NullPointerException when
     * that method is first called.
     */
    override fun a(): Int = b!!.k().p_3

    /**
     * The value from c takes precedence, and b.l is consulted only when c.l returns null.
     */
    override fun b(i: Int): Any? = c!!.l(i)
        ?: b!!.l(i)

    override fun c(i: Int): Any? = b!!.j(i)

    override fun d(o: Any?): Int = c!!.k(o)

    override fun e(i: Int, composer: U.o_2, o: Any?) {
        // The calls composer.X(1493551140) and composer.p(false) bracket the D_2.b call and must
        // stay paired.
        composer.X(1493551140)
        D_2.b(
            o,
            i,
            a!!.q,
            c0.j_2.d(
                726189336,
                C.o_2(
                    i,
                    2,
                    this,
                ),
                composer,
            ),
            composer,
            3072,
        )
        composer.p(false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is i_2) {
            return false
        }
        // Equality and hashCode depend only on b, so instances that share b but differ in a or c
        // compare equal.
        return b == other.b
    }

    override fun hashCode(): Int {
        return b!!.hashCode()
    }
}
