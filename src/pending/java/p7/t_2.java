/*
 * Suspended state for collect on the owning o_2, holding a v_2 between suspensions.
 */
package p7;

public final class t_2 extends S6.c_2 {
    public Object o;
    public int p;
    public v_2 r;
    public final o_2 q;

    public t_2(o_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.o = result;
        // The result is stored in o and the sign bit of p is set before collect is re-entered.
        this.p |= Integer.MIN_VALUE;
        return this.q.collect(null, this);
    }
}
