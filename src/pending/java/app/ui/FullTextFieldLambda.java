/*
 * Stores the eighteen arguments of one AppUtils.TextInput call and replays that call when invoked.
 * The first invoke argument fills the composer slot, and the second is only null-checked.
 */
package app.ui;

import app.util3.AppUtils;

public final class FullTextFieldLambda implements b7.e_2 {
    public final String value;
    public final String label;
    public final b7.c_2 onChange;
    public final g0.r_2 style;
    public final String placeholder;
    public final String prefix;
    public final String suffix;
    public final boolean enabled;
    public final boolean readOnly;
    public final int minLines;
    public final int maxLines;
    public final int keyboardType;
    public final int imeAction;
    public final b7.a_2 leadingIcon;
    public final boolean singleLine;
    public final int flags;
    public final int mods;
    public final int extra;
    /**
     * Arguments are stored by position, not by parameter name. For example, the parameter called
     * maxLines lands in flags, kind lands in mods, minLines lands in extra, j lands in minLines
     * and i lands in maxLines.
     */
    public FullTextFieldLambda(String value, String title, b7.c_2 shape, g0.r_2 style, String label, String modifier, String suffix, boolean trailingIcon, boolean b, int j, int i, int s, int single, b7.a_2 str, boolean o, int maxLines, int kind, int minLines) {
        this.value = value;
        this.label = title;
        this.onChange = shape;
        this.style = style;
        this.placeholder = label;
        this.prefix = modifier;
        this.suffix = suffix;
        this.enabled = trailingIcon;
        this.readOnly = b;
        this.minLines = j;
        this.maxLines = i;
        this.keyboardType = s;
        this.imeAction = single;
        this.leadingIcon = (b7.a_2) str;
        this.singleLine = o;
        this.flags = maxLines;
        this.mods = kind;
        this.extra = minLines;
    }
    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        int size = maxLines;
        // flags has bit 0 set before going through U.b_2.D, so 2 becomes 3. mods goes through D
        // unchanged, and extra is passed as given.
        AppUtils.TextInput(
                value, label, onChange, style, placeholder,
                prefix, suffix, enabled, readOnly, minLines, size,
                keyboardType, imeAction, leadingIcon, singleLine,
                (U.o_2) obj, U.b_2.D(flags | 1),
                U.b_2.D(mods),
                extra
        );
        return M6.z_2.a;
    }
}
