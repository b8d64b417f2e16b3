/*
 * Suspended state for collect on the owning l_2, so resuming calls collect on that same instance.
 */
package p7;

public final class k_2 extends S6.c_2 {
    public Object o;
    public int p;
    public Object r;
    public h_2 s;
    public final l_2 q;

    public k_2(l_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.o = result;
        // The result is saved in o and the sign bit of p is set before collect is re-entered.
        this.p |= Integer.MIN_VALUE;
        return this.q.collect(null, this);
    }
}
