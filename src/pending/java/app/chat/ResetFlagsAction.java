package app.chat;

import b7.Function0;
import M6.Unit;

/**
 * Does nothing when granted is true. Otherwise it hides the prompt and marks it as sent.
 */
public final class ResetFlagsAction implements Function0 {

    public final boolean granted;
    public final U.X_2 sent;
    public final U.X_2 showing;

    public ResetFlagsAction(boolean granted, U.X_2 showing, U.X_2 sent) {
        this.granted = granted;
        this.showing = showing;
        this.sent = sent;
    }

    @Override
    public final Object invoke() {
        if (!this.granted) {
            this.showing.setValue(Boolean.FALSE);
            this.sent.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
