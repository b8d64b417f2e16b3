/*
 * Stores twelve captured arguments and, when called with two arguments, forwards them to one of
 * two static functions chosen by o. The first public constructor sets o to 0 and routes to
 * e6.b_2.l; the second sets o to 1 and routes to w0.c_2.e. In both cases the first call argument
 * becomes the composer.
 */
package F

import C.q0_2
import kotlin.jvm.internal.Lambda

class e_2 : Lambda<Unit>, (Any?, Any?) -> Unit {

    /**
     * Parameters arrive in a different order than the private constructor expects, so they are
     * reordered in the delegation. A here is an a_2.
     */
    constructor(
        A: a_2?,
        p: g0.r_2?,
        q: z_2?,
        r: q0_2?,
        v: C.h_2?,
        w: C.f_2?,
        s: y.l_2?,
        t: Boolean,
        u: w.m_2?,
        x: Function1<*, *>?,
        y: Int,
        z: Int
    ) : this(0, A, p, q, r, v, w, s, t, u, x, y, z)

    /**
     * Here A arrives in third position and is a c_2.
     */
    constructor(
        p: g0.r_2?,
        q: z_2?,
        A: c_2?,
        r: q0_2?,
        s: y.l_2?,
        t: Boolean,
        u: w.m_2?,
        v: C.h_2?,
        w: C.f_2?,
        x: Function1<*, *>?,
        y: Int,
        z: Int
    ) : this(1, A, p, q, r, v, w, s, t, u, x, y, z)

    /** Selects which composable is re-invoked with the captured arguments. */
    @JvmField
    val o: Int

    /**
     * Typed Any? because it holds an a_2 when o is 0 and a c_2 when o is 1; invoke casts it back
     * accordingly.
     */
    @JvmField
    val A: Any?

    @JvmField
    val p: g0.r_2?

    @JvmField
    val q: z_2?

    @JvmField
    val r: q0_2?

    @JvmField
    val v: C.h_2?

    @JvmField
    val w: C.f_2?

    @JvmField
    val s: y.l_2?

    @JvmField
    val t: Boolean

    @JvmField
    val u: w.m_2?

    @JvmField
    val x: Function1<*, *>?

    @JvmField
    val y: Int

    @JvmField
    val z: Int


    /**
     * Passes arity 2 to Lambda, which matches the two-argument invoke.
     */
    private constructor(
        o: Int,
        A: Any?,
        p: g0.r_2?,
        q: z_2?,
        r: q0_2?,
        v: C.h_2?,
        w: C.f_2?,
        s: y.l_2?,
        t: Boolean,
        u: w.m_2?,
        x: Function1<*, *>?,
        y: Int,
        z: Int
    ) : super(2) {
        this.o = o
        this.A = A
        this.p = p
        this.q = q
        this.r = r
        this.v = v
        this.w = w
        this.s = s
        this.t = t
        this.u = u
        this.x = x
        this.y = y
        this.z = z
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (o) {
            0 -> {
                // p1 must be a U.o_2 and p2 a Number, otherwise these casts throw
                // ClassCastException.
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                // y or 1 forces the lowest bit on before U.b_2.D, so y=6 becomes 7 and y=7 stays
                // 7. In this branch z is passed through unchanged.
                e6.b_2.l(
                    A as a_2?,
                    p,
                    q,
                    r,
                    v,
                    w,
                    s,
                    t,
                    u,
                    x,
                    composer,
                    U.b_2.D(y or 1),
                    z
                )
            }

            else -> {
                val composer = p1 as U.o_2
                (p2 as Number).toInt()
                // Unlike branch 0, z also goes through U.b_2.D here, and the argument order
                // follows w0.c_2.e's own signature.
                w0.c_2.e(
                    p,
                    q,
                    A as c_2?,
                    r,
                    s,
                    t,
                    u,
                    v,
                    w,
                    x,
                    composer,
                    U.b_2.D(y or 1),
                    U.b_2.D(z)
                )
            }
        }
    }
}
