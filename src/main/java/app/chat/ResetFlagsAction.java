/*
 * Does nothing when granted is true; otherwise it sets showing to false and then sent to true.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ResetFlagsAction implements Function0 {

    public final boolean granted;
    public final MutableState sent;
    public final MutableState showing;

    /**
     * The constructor takes showing before sent, the reverse of the field order.
     */
    public ResetFlagsAction(boolean granted, MutableState showing, MutableState sent) {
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
