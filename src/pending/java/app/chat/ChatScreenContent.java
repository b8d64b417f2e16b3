/*
 * Wraps a call to one of two ChatComponents composables in a two-argument function. A
 * switching_field of 0 draws VideoPreview and any other value draws SharedPhotoContent; each gets
 * the stored label and ClickHandler.
 */
package app.chat;

import app.chat2.ChatComponents;
import app.input.ClickHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatScreenContent implements Function2 {
    public final int switching_field;
    public final String $label;
    public final ClickHandler $state;

    public ChatScreenContent(String label, ClickHandler state, int i, int i2) {
        // The branch comes from the last constructor argument; the int before it is accepted but
        // not stored.
        this.switching_field = i2;
        this.$label = label;
        this.$state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        switch (this.switching_field) {
            case 0: {
                int changed = U.b_2.D(1);
                ChatComponents.VideoPreview(this.$label, this.$state, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = U.b_2.D(1);
                ChatComponents.SharedPhotoContent(this.$label, this.$state, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
