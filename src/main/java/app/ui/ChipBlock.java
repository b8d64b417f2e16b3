/*
 * Replays a ComposeUtils.UnreadBadge call as a Compose (Composer, Int) -> Unit function. The
 * constructor captures the count, modifier, BannerStyle and two flag words, and each invoke passes
 * them back with the current composer. The incoming Integer is only null-checked; the stored
 * changedFlags are used instead.
 */
package app.ui;


public final class ChipBlock implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final int kind;
    public final int count;
    public final androidx.compose.ui.Modifier modifier;
    public final BannerStyle style;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameter order differs from field order because the selector comes last: new ChipBlock(3,
     * m, s, 0, 0, 0) stores count 3 and kind 0.
     */
    public ChipBlock(int i2, androidx.compose.ui.Modifier modifier2, BannerStyle bannerStyle, int i9, int i10, int i11) {
        this.kind = i11;
        this.count = i2;
        this.modifier = modifier2;
        this.style = bannerStyle;
        this.changedFlags = i9;
        this.defaultFlags = i10;
    }

    @Override
    public final kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
        // Both branches make the same UnreadBadge call, so the output does not depend on kind.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = obj;
                obj2.getClass();
                // Bit 0 is ORed in before updateChangedFlags so the badge body runs instead of
                // being skipped.
                int iChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BannerStyle bannerStyle = this.style;
                int i2 = this.defaultFlags;
                ComposeUtils.UnreadBadge(this.count, this.modifier, bannerStyle, composer, iChangedFlags, i2);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = obj;
                obj2.getClass();
                int iChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BannerStyle bannerStyle2 = this.style;
                int i9 = this.defaultFlags;
                ComposeUtils.UnreadBadge(this.count, this.modifier, bannerStyle2, composer2, iChangedFlags2, i9);
                return kotlin.Unit.INSTANCE;
        }
    }
}
