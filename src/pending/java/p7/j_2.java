/*
 * Suspended state for T_2.c, keeping a Throwable, the latest resume result in p and a label in q.
 */
package p7;

public final class j_2 extends S6.c_2 {
    public Throwable o;
    public Object p;
    public int q;

    public j_2(Q6.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.p = result;
        // The sign bit of q is set before T_2.c is re-entered with this object.
        this.q |= Integer.MIN_VALUE;
        return T_2.c(null, null, null, this);
    }
}
