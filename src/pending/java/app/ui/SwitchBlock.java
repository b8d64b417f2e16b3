package app.ui;

import app.util.AppHelpersKt;

/**
 * Re-invokes the action button with every captured setting, including style, size and enabled
 * state. Only the changed flags are altered, by setting their low bit.
 */
public final class SwitchBlock implements b7.e_2 {
    public final String text;
    public final b7.a_2 onClick;
    public final g0.r_2 modifier;
    public final boolean fillWidth;
    public final ButtonStyle style;
    public final ButtonSize size;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public SwitchBlock(String str, b7.a_2 action, g0.r_2 modifier2, boolean z8, ButtonStyle buttonStyle, ButtonSize buttonSize, boolean z9, int i2, int i9) {
        this.text = str;
        this.onClick = action;
        this.modifier = modifier2;
        this.fillWidth = z8;
        this.style = buttonStyle;
        this.size = buttonSize;
        this.enabled = z9;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        int iChangedFlags = U.b_2.D(this.changedFlags | 1);
        boolean z8 = this.enabled;
        int i2 = this.defaultFlags;
        AppHelpersKt.ActionButton(this.text, this.onClick, this.modifier, this.fillWidth, this.style, this.size, z8, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
