/*
 * An Action with two modes. Cases 0 and 1 run the stored Action only when invert is false. The
 * Function1 constructor sets caseIndex 2, whose branch always calls the function with the negation
 * of invert; for example, invert true passes false.
 */
package app.chat;

import core.Function;
import core.Unit;
import functions.Action;
import functions.Function1;

public final class ConditionalInvokeAction implements Action {
    public final boolean invert;
    public final Function action;
    public final int caseIndex;

    public ConditionalInvokeAction(Function1 function1, boolean z) {
        this.caseIndex = 2;
        this.action = function1;
        this.invert = z;
    }

    /**
     * Needs index 0 or 1, because any other value reaches the default branch, which casts action
     * to Function1.
     */
    public ConditionalInvokeAction(boolean z, Action action, int i) {
        this.caseIndex = i;
        this.invert = z;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                if (!this.invert) {
                    ((Action) this.action).invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (!this.invert) {
                    ((Action) this.action).invoke();
                }
                return Unit.INSTANCE;
            default:
                Boolean valueOf = !this.invert;
                ((Function1) this.action).invoke(valueOf);
                return Unit.INSTANCE;
        }
    }
}
