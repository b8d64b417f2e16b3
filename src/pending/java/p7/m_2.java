/*
 * Suspended state for collect on the owning x0_2, holding an x0_2, an h_2 and a q7.w_2 between
 * suspensions.
 */
package p7;

import D8.x0_2;

public final class m_2 extends S6.c_2 {
    public Object o;
    public int p;
    public x0_2 r;
    public h_2 s;
    public q7.w_2 t;
    public final x0_2 q;

    public m_2(x0_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.o = result;
        // Resuming saves the result in o, sets the sign bit of p and calls collect again with null
        // and this state.
        this.p |= Integer.MIN_VALUE;
        return this.q.collect(null, this);
    }
}
