/*
 * Replays a ComposeParcelHelpers.ScopedContent call with a title, checked state, click action,
 * modifier, enabled switch and two flag words captured at construction.
 */
package app.ui;

import app.ui.components.ComposeParcelHelpers;

public final class ScopedBlock implements b7.e_2 {
    public final String title;
    public final boolean checked;
    public final b7.a_2 onClick;
    /**
     * This field is typed g0.o_2 rather than the g0.r_2 used for modifiers in the other blocks, so
     * only values of that type can be passed in.
     */
    public final g0.o_2 modifier;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public ScopedBlock(String str, boolean z8, b7.a_2 action, g0.o_2 modifier, boolean z9, int i2, int i9) {
        this.title = str;
        this.checked = z8;
        this.onClick = action;
        this.modifier = modifier;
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
        ComposeParcelHelpers.ScopedContent(this.title, this.checked, this.onClick, this.modifier, z8, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
