package app.ui;

import app.dialogs.Dialogs;

/**
 * Re-invokes the confirm dialog with all captured values in constructor order. Swapping the two
 * actions or the two labels in the constructor would swap which action goes with which label.
 */
public final class DoubleFlagBlock implements b7.e_2 {
    public final String title;
    public final String message;
    public final b7.a_2 onConfirm;
    public final b7.a_2 onDismiss;
    public final String confirmLabel;
    public final String dismissLabel;
    public final boolean destructive;
    public final boolean loading;
    public final int changedFlags;
    public final int defaultFlags;

    public DoubleFlagBlock(String str, String str2, b7.a_2 action, b7.a_2 action2, String str3, String str4, boolean z8, boolean z9, int i2, int i9) {
        this.title = str;
        this.message = str2;
        this.onConfirm = action;
        this.onDismiss = action2;
        this.confirmLabel = str3;
        this.dismissLabel = str4;
        this.destructive = z8;
        this.loading = z9;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        ((Integer) obj2).getClass();
        // Only the changed flags get the low bit set. The default flags are forwarded as stored.
        int iChangedFlags = U.b_2.D(this.changedFlags | 1);
        String str = this.confirmLabel;
        boolean z8 = this.loading;
        int i2 = this.defaultFlags;
        Dialogs.ConfirmDialog(this.title, this.message, this.onConfirm, this.onDismiss, str, this.dismissLabel, this.destructive, z8, composer, iChangedFlags, i2);
        return M6.z_2.a;
    }
}
