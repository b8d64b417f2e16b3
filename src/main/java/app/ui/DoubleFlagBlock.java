/*
 * Replays a Dialogs.ConfirmDialog call as a Compose (Composer, Int) -> Unit function. The
 * constructor keeps the title, message, confirm and dismiss callbacks, both button labels, the
 * destructive and loading switches and two flag words. invoke forwards all of them in the same
 * order with the supplied composer.
 */
package app.ui;

import app.ui.components.Dialogs;

public final class DoubleFlagBlock implements kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit> {
    public final String title;
    public final String message;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
    public final String confirmLabel;
    public final String dismissLabel;
    public final boolean destructive;
    public final boolean loading;
    public final int changedFlags;
    public final int defaultFlags;

    public DoubleFlagBlock(String str, String str2, kotlin.jvm.functions.Function0<kotlin.Unit> action, kotlin.jvm.functions.Function0<kotlin.Unit> action2, String str3, String str4, boolean z8, boolean z9, int i2, int i9) {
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
    public final kotlin.Unit invoke(androidx.compose.runtime.Composer obj, Integer obj2) {
        androidx.compose.runtime.Composer composer = obj;
        // getClass() on the boxed Integer throws NullPointerException for a null argument; its
        // value is never read.
        obj2.getClass();
        // OR-ing 1 sets the force bit, so ConfirmDialog runs even when its inputs equal those of
        // the last call.
        int iChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String str = this.confirmLabel;
        boolean z8 = this.loading;
        int i2 = this.defaultFlags;
        Dialogs.ConfirmDialog(this.title, this.message, this.onConfirm, this.onDismiss, str, this.dismissLabel, this.destructive, z8, composer, iChangedFlags, i2);
        return kotlin.Unit.INSTANCE;
    }
}
