/*
 * Suspended state for emit on the owning K8.g0_2, keeping a K8.g0_2, two values and a label.
 */
package p7;

public final class s_2 extends S6.c_2 {
    public K8.g0_2 o;
    public Object p;
    public Object q;
    public int s;
    public final K8.g0_2 r;

    public s_2(K8.g0_2 owner, Q6.c_2 continuation) {
        super(continuation);
        this.r = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.q = result;
        // The sign bit of s is set before emit is re-entered with this object and a null value.
        this.s |= Integer.MIN_VALUE;
        return this.r.emit(null, this);
    }
}
