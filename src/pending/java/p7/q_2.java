/*
 * Suspended state for emit on the owning w0_2, keeping a w0_2, the latest resume result and a
 * label.
 */
package p7;

import D8.w0_2;

public final class q_2 extends S6.c_2 {
    public w0_2 o;
    public Object p;
    public int r;
    public final w0_2 q;

    public q_2(w0_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.p = result;
        // The sign bit of r is set before emit is re-entered on the owner with a null value.
        this.r |= Integer.MIN_VALUE;
        return this.q.emit(null, this);
    }
}
