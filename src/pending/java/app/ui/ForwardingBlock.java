/*
 * Replays IxnoroUtils.RenderMetricBadge with a captured modifier and long value, forwarding the
 * stored flags with bit 0 set. There is no defaults word, and the Integer given to invoke is
 * unused.
 */
package app.ui;

import app.support.IxnoroUtils;

public final class ForwardingBlock implements b7.e_2 {
    public final g0.r_2 modifier;
    public final long value;
    public final int changedFlags;

    public ForwardingBlock(g0.r_2 modifier2, long j, int i2) {
        this.modifier = modifier2;
        this.value = j;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        IxnoroUtils.RenderMetricBadge(this.modifier, this.value, composer, U.b_2.D(this.changedFlags | 1));
        return M6.z_2.a;
    }
}
