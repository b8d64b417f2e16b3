/*
 * Suspended state for collect on the owning o_2, holding an o_2 and an h_2 between suspensions.
 */
package p7;

public final class n_2 extends S6.c_2 {
    public Object o;
    public int p;
    public o_2 r;
    public h_2 s;
    public final o_2 q;

    public n_2(o_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.q = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.o = result;
        // The sign bit of p is set before collect is re-entered on the owner with this object.
        this.p |= Integer.MIN_VALUE;
        return this.q.collect(null, this);
    }
}
