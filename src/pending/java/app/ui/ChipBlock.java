package app.ui;

import app.input.ComposeUtils;

/**
 * Both kinds call the same unread badge with the same arguments, so kind does not change the
 * output.
 */
public final class ChipBlock implements b7.e_2 {
    public final int kind;
    public final int count;
    public final g0.r_2 modifier;
    public final BannerStyle style;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Count comes first and kind last. The two ints just before kind are the changed and default
     * flags.
     */
    public ChipBlock(int i2, g0.r_2 modifier2, BannerStyle bannerStyle, int i9, int i10, int i11) {
        this.kind = i11;
        this.count = i2;
        this.modifier = modifier2;
        this.style = bannerStyle;
        this.changedFlags = i9;
        this.defaultFlags = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags = U.b_2.D(this.changedFlags | 1);
                BannerStyle bannerStyle = this.style;
                int i2 = this.defaultFlags;
                ComposeUtils.UnreadBadge(this.count, this.modifier, bannerStyle, composer, iChangedFlags, i2);
                return M6.z_2.a;
            default:
                U.o_2 composer2 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags2 = U.b_2.D(this.changedFlags | 1);
                BannerStyle bannerStyle2 = this.style;
                int i9 = this.defaultFlags;
                ComposeUtils.UnreadBadge(this.count, this.modifier, bannerStyle2, composer2, iChangedFlags2, i9);
                return M6.z_2.a;
        }
    }
}
