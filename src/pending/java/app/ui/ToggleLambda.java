package app.ui;

import app.settings.Toggles;

/**
 * Constructor arguments are stored by position: the first is checked, the second is onChange, the
 * third is colors.
 */
public final class ToggleLambda implements b7.e_2 {
    public final boolean checked;
    public final b7.c_2 onChange;
    public final g0.o_2 colors;
    public final boolean enabled;
    public final int flags;
    public final int size;
    public ToggleLambda(boolean modifier, b7.c_2 checked, g0.o_2 onChange, boolean enabled, int i, int size) {
        this.checked = modifier;
        this.onChange = checked;
        this.colors = onChange;
        this.enabled = enabled;
        this.flags = i;
        this.size = size;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
    ((Integer) obj2).getClass();
    Toggles.ToggleRow(checked, onChange, colors, enabled,
        (U.o_2) obj, U.b_2.D(flags | 1), size);
    return M6.z_2.a;
}
}
