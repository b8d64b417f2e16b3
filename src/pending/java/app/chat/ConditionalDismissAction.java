/*
 * No-argument action whose behaviour depends on kind. Kinds 0 to 2 set the state to false through
 * ComposeHelpers.setBooleanState and then run the action. Kind 3 sets the state to false directly
 * and allows a null action. Any other kind runs the action only while ImageUtils.unboxBoolean
 * reads the state as false, and leaves the state unchanged.
 */
package app.chat;

import b7.Function0;
import app.ui.components.ComposeHelpers;
import app.photo.crop.ImageUtils;
import M6.Unit;

public final class ConditionalDismissAction implements Function0 {

    public final Function0 action;
    public final U.X_2 state;
    public final int kind;

    public ConditionalDismissAction(Function0 action, U.X_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ComposeHelpers.setBooleanState(this.state, false);
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                ComposeHelpers.setBooleanState(this.state, false);
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                ComposeHelpers.setBooleanState(this.state, false);
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                Function0 action = this.action;
                // Only this case checks for null; the other cases call action directly.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!ImageUtils.unboxBoolean(this.state)) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
