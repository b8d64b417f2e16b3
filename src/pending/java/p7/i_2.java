/*
 * Suspended state for T_2.j, holding an h_2, two o7 values, a flag, the latest resume result and a
 * label.
 */
package p7;

public final class i_2 extends S6.c_2 {
    public h_2 o;
    public o7.t_2 p;
    public o7.b_2 q;
    public boolean r;
    public Object s;
    public int t;

    public i_2(Q6.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.s = result;
        // The sign bit of t is set before T_2.j is re-entered with this object.
        this.t |= Integer.MIN_VALUE;
        return T_2.j(null, null, false, this);
    }
}
