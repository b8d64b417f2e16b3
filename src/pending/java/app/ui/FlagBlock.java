/*
 * Replays an IxnoroUtils.StatusChip call with an int status, a modifier, selected and enabled
 * switches and two flag words captured at construction.
 */
package app.ui;

import app.support.IxnoroUtils;

public final class FlagBlock implements b7.e_2 {
    public final int status;
    public final g0.r_2 modifier;
    public final boolean selected;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public FlagBlock(int i2, g0.r_2 modifier2, boolean z8, boolean z9, int i9, int i10) {
        this.status = i2;
        this.modifier = modifier2;
        this.selected = z8;
        this.enabled = z9;
        this.changedFlags = i9;
        this.defaultFlags = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on the captured flags before they pass through U.b_2.D; the Integer given
        // to invoke is only null-checked.
        int iChangedFlags = U.b_2.D(this.changedFlags | 1);
        boolean z8 = this.enabled;
        int i2 = this.defaultFlags;
        IxnoroUtils.StatusChip(this.status, this.modifier, this.selected, z8, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
