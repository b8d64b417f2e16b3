package app.ui;

import app.compose.ComposeHelpers;

/**
 * Draws ComposeHelpers.Field again with the captured values. Bit 0 of size is set, and mods is
 * passed unchanged as the last argument.
 */
public final class TextFieldLambda implements b7.e_2 {
    public final String label;
    public final g0.r_2 style;
    public final String text;
    public final int flags;
    public final c0.d_2 keyboard;
    public final int size;
    public final int mods;
    public TextFieldLambda(String icon, g0.r_2 style, String shape, int i, c0.d_2 mods, int size, int str) {
    this.label = icon;
    this.style = style;
    this.text = shape;
    this.flags = i;
    this.keyboard = mods;
    this.size = size;
    this.mods = str;
}
@Override
public Object invoke(Object obj, Object obj2) {
((Integer) obj2).getClass();
ComposeHelpers.Field(label, style, text, flags, keyboard, (U.o_2) obj, U.b_2.D(size | 1), mods);
    return M6.z_2.a;
}
}
