/*
 * Suspended state for collect on the owning x0_2, holding an x0_2, an h_2, a Throwable and a long
 * between suspensions.
 */
package p7;

import D8.x0_2;

public final class r_2 extends S6.c_2 {
    public Object o;
    public int p;
    public x0_2 r;
    public h_2 s;
    public Throwable t;
    public long u;
    public final x0_2 q;

    public r_2(x0_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.o = result;
        // Resuming stores the result in o, sets the sign bit of p and re-enters collect.
        this.p |= Integer.MIN_VALUE;
        return this.q.collect(null, this);
    }
}
