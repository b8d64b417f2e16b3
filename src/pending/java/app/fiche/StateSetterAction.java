/*
 * No-argument action that writes a fixed value into a single MutableState2: TRUE, FALSE or null,
 * chosen by kind. Many call sites can share this one class, each fixing its value through the kind
 * it passes.
 */
package app.fiche;

import app.compose.MutableState2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    /**
     * Set at construction and never changed, so a given instance always writes the same value.
     */
    public final int kind;
    public final MutableState2 state;

    public StateSetterAction(MutableState2 mutableState2, int kind) {
        this.kind = kind;
        this.state = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Kinds 0, 2, 6, 13, 14, 15, 17, 19 and 21 write TRUE. Kinds 1, 5, 8, 10, 12, 16, 18 and
        // 20 write FALSE. Kinds 3, 4, 7, 9, 11 and 22 write null, as does any other value.
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(null);
                return Unit.INSTANCE;
            default:
                // Covers kinds 23 and above and all negative kinds, which write null just as kind
                // 22 does.
                this.state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
