/*
 * Resets two Compose states in one callback. Values 0 and 1 of switching_field both set
 * visibleState to FALSE and selectedState to null. Any other value sets both states to null, so
 * visibleState must be able to hold null in that case.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetDialogAction implements Function0 {
    public final int switching_field;
    public final MutableState visibleState;
    public final MutableState selectedState;

    public ResetDialogAction(MutableState visibleState, MutableState selectedState, int i) {
        this.switching_field = i;
        this.visibleState = visibleState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                this.visibleState.setValue(Boolean.FALSE);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.visibleState.setValue(Boolean.FALSE);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            default:
                this.visibleState.setValue(null);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
