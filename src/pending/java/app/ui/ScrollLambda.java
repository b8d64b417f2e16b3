/*
 * Replays one Widgets.FractionItem call with the stored state, fraction and enabled flag, using
 * the first invoke argument as the composer.
 */
package app.ui;

import app.widgets.Widgets;

public final class ScrollLambda implements b7.e_2 {
    public final g0.r_2 state;
    public final float fraction;
    public final boolean enabled;
    public final int flags;
    public final int size;
    public ScrollLambda(g0.r_2 state, float fraction, boolean enabled, int flags, int size) {
    this.state = state;
    this.fraction = fraction;
    this.enabled = enabled;
    this.flags = flags;
    this.size = size;
}
@Override
public Object invoke(Object obj, Object obj2) {
((Integer) obj2).getClass();
// Bit 0 of flags is set before U.b_2.D, so 4 becomes 5. size is passed as is.
Widgets.FractionItem(state, fraction, enabled, (U.o_2) obj, U.b_2.D(flags | 1), size);
    return M6.z_2.a;
}
}
