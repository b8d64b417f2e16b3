/*
 * Replays one AppUtils.InfoField call with the stored value, label, placeholder, style and icon,
 * using the first invoke argument as the composer.
 */
package app.ui;

import app.util3.AppUtils;

public final class PrefixedFieldLambda implements b7.e_2 {
    public final String value;
    public final String label;
    public final String placeholder;
    public final g0.r_2 style;
    public final c0.d_2 icon;
    public final int flags;
    public PrefixedFieldLambda(String value, String label, String placeholder, g0.r_2 modifier, c0.d_2 leadingIcon, int s) {
    this.value = value;
    this.label = label;
    this.placeholder = placeholder;
    this.style = modifier;
    this.icon = leadingIcon;
    this.flags = s;
}
@Override
public Object invoke(Object obj, Object obj2) {
((Integer) obj2).getClass();
// flags gets bit 0 set before U.b_2.D, so 2 becomes 3. The second argument is only null-checked.
AppUtils.InfoField(value, label, placeholder, style, icon, (U.o_2) obj, U.b_2.D(flags | 1));
    return M6.z_2.a;
}
}
