/*
 * A composable restart lambda that calls ChatMediaKt.ChargeButton again with the two booleans and
 * the Action captured at construction, taking the Composer from its first argument.
 */
package app.chat;

import core.Unit;
import functions.Action;
import functions.Function2;
import runtime.ComposeHelpers;
import runtime.Composer;

public final class BooleanToggleLambda implements Function2 {
    public final Action $callbacks;
    public final boolean $isUploading;
    public final boolean $this_ChargeButton;
    public final int caseIndex;

    public BooleanToggleLambda(boolean z, boolean z2, Action action, int i, int i2) {
        this.caseIndex = i2;
        this.$this_ChargeButton = z;
        this.$isUploading = z2;
        this.$callbacks = action;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = 1;
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                // The incoming Integer is only cast and null-checked through getClass(); the flags
                // passed on come from the constant 1, not from it, and a null second argument
                // throws before ChargeButton runs.
                int changed = ComposeHelpers.updateChangedFlags(i);
                ChatMediaKt.ChargeButton(this.$this_ChargeButton, this.$isUploading, this.$callbacks, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                ((Integer) p1).getClass();
                int changed2 = ComposeHelpers.updateChangedFlags(i);
                ChatMediaKt.ChargeButton(this.$this_ChargeButton, this.$isUploading, this.$callbacks, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
