/*
 * Chooses between two composables by a kind value fixed at construction and replays that call with
 * a captured modifier and two flag words. Kind 0 draws Dialogs.EmptyContent; every other kind
 * draws ComposeUtils.Banner.
 */
package app.ui;

import app.dialogs.Dialogs;
import app.input.ComposeUtils;

public final class DispatchBlock implements b7.e_2 {
    public final int kind;
    public final g0.r_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The selector is the last parameter, so new DispatchBlock(m, 5, 0, 1) stores changedFlags 5,
     * defaultFlags 0 and kind 1, which renders Banner.
     */
    public DispatchBlock(g0.r_2 modifier2, int i2, int i9, int i10) {
        this.kind = i10;
        this.modifier = modifier2;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags = U.b_2.D(this.changedFlags | 1);
                g0.r_2 modifier2 = this.modifier;
                Dialogs.EmptyContent(iChangedFlags, this.defaultFlags, composer, modifier2);
                return M6.z_2.a;
            default:
                U.o_2 composer2 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags2 = U.b_2.D(this.changedFlags | 1);
                g0.r_2 modifier22 = this.modifier;
                ComposeUtils.Banner(iChangedFlags2, this.defaultFlags, composer2, modifier22);
                return M6.z_2.a;
        }
    }
}
