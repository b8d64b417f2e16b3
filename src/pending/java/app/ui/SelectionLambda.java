/*
 * Replays one ComposeParcelHelpers.Banner call with a stored label, BannerStyle and g0.r_2 value,
 * passing the first invoke argument in the composer slot.
 */
package app.ui;

import app.ui.components.ComposeParcelHelpers;

public final class SelectionLambda implements b7.e_2 {
    public final String label;
    public final BannerStyle item;
    public final g0.r_2 style;
    public final int flags;
    public final int size;
    public SelectionLambda(String label, BannerStyle item, g0.r_2 style, int flags, int size) {
        this.label = label;
        this.item = item;
        this.style = style;
        this.flags = flags;
        this.size = size;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // flags is ORed with 1 before D, and size goes through unchanged.
        ComposeParcelHelpers.Banner(label, item, style, (U.o_2) obj, U.b_2.D(flags | 1), size);
        return M6.z_2.a;
    }
}
