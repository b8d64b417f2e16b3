/*
 * Suspended state for emit on the owning v_2, keeping a v_2, two values and a label.
 */
package p7;

public final class u_2 extends S6.c_2 {
    public v_2 o;
    public Object p;
    public int q;
    public Object s;
    public final v_2 r;

    public u_2(v_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.r = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.p = result;
        // The sign bit of q is set before emit is re-entered on the owner with a null value.
        this.q |= Integer.MIN_VALUE;
        return this.r.emit(null, this);
    }
}
