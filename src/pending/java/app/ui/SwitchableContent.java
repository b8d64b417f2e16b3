/*
 * Serves two composables chosen by kind: kind 0 draws IxnoroUtils.VerifiedBadge and kind 1 draws
 * ProfileViewsCard. The two int fields and the Object target change role with kind, so invoke
 * reads them differently in each branch.
 */
package app.ui;

import app.support.IxnoroUtils;
import app.ui.profile.ProfileScreensKt;

public final class SwitchableContent implements b7.e_2 {
    public final int kind;
    /**
     * For kind 0, first and second are the changed and default flag words. For kind 1, they are
     * two data values passed straight to ProfileViewsCard.
     */
    public final int first;
    public final int second;
    public final boolean flag;
    public final Object target;

    // The trailing int is not used; this constructor always selects the profile views card.
    public SwitchableContent(int i2, int i9, boolean z8, b7.a_2 action, int i10) {
        this.kind = 1;
        this.first = i2;
        this.second = i9;
        this.flag = z8;
        this.target = action;
    }

    public SwitchableContent(g0.r_2 modifier2, boolean z8, int i2, int i9) {
        this.kind = 0;
        this.target = modifier2;
        this.flag = z8;
        this.first = i2;
        this.second = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags = U.b_2.D(this.first | 1);
                boolean z8 = this.flag;
                int i2 = this.second;
                IxnoroUtils.VerifiedBadge((g0.r_2) this.target, z8, composer, iChangedFlags, i2);
                return M6.z_2.a;
            default:
                U.o_2 composer2 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                // Kind 1 stores no flags, so a fixed 1, with only bit 0 set, goes through U.b_2.D.
                int iChangedFlags2 = U.b_2.D(1);
                boolean z9 = this.flag;
                b7.a_2 action = (b7.a_2) this.target;
                ProfileScreensKt.ProfileViewsCard(this.first, this.second, z9, action, composer2, iChangedFlags2);
                return M6.z_2.a;
        }
    }
}
