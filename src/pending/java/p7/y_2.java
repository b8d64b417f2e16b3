/*
 * Suspended state for emit on the owning w0_2, keeping a w0_2, two values and a label.
 */
package p7;

import D8.w0_2;

public final class y_2 extends S6.c_2 {
    public w0_2 o;
    public Object p;
    public int q;
    public Object s;
    public final w0_2 r;

    public y_2(w0_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.r = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.p = result;
        // Resuming stores the result in p, sets the sign bit of q and re-enters emit with null and
        // this state.
        this.q |= Integer.MIN_VALUE;
        return this.r.emit(null, this);
    }
}
