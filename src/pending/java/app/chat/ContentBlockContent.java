/*
 * Calls ComposeHelpers.ConversationScreen with a stored ThreadViewModel, click callback, b7.g_2
 * value and TipDismissApi each time it is invoked with a composer. Every switching_field value (0,
 * 1, 2 or any other) runs the same body, so the field changes no behaviour here. Two ints are
 * passed along: $flags is ORed with 1 and passed through U.b_2.D, while $changed goes unchanged as
 * the last argument.
 */
package app.chat;

import app.convex.TipDismissApi;
import app.ui.components.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentBlockContent implements Function2 {
    public final int switching_field;
    public final ThreadViewModel $onChange;
    public final Function0 $onClick;
    public final b7.g_2 $onLongClick;
    public final TipDismissApi $onSelect;
    public final int $flags;
    public final int $changed;

    public ContentBlockContent(ThreadViewModel threadViewModel, Function0 function0, b7.g_2 callback, TipDismissApi tipDismissApi, int i, int i2, int i3) {
        // The branch comes from the last argument, i3; i and i2 become $flags and $changed.
        this.switching_field = i3;
        this.$onChange = threadViewModel;
        this.$onClick = function0;
        this.$onLongClick = callback;
        this.$onSelect = tipDismissApi;
        this.$flags = i;
        this.$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0: {
                U.o_2 $composer = (U.o_2) obj;
                // For example, a $flags of 8 becomes 9 before the call, while a value with bit 1
                // already set, such as 9, stays 9.
                int flags = U.b_2.D(this.$flags | 1);
                ComposeHelpers.ConversationScreen(this.$onChange, this.$onClick, this.$onLongClick, this.$onSelect, $composer, flags, this.$changed);
                return Unit.INSTANCE;
            }
            case 1: {
                U.o_2 $composer = (U.o_2) obj;
                int flags = U.b_2.D(this.$flags | 1);
                ComposeHelpers.ConversationScreen(this.$onChange, this.$onClick, this.$onLongClick, this.$onSelect, $composer, flags, this.$changed);
                return Unit.INSTANCE;
            }
            case 2: {
                U.o_2 $composer = (U.o_2) obj;
                int flags = U.b_2.D(this.$flags | 1);
                ComposeHelpers.ConversationScreen(this.$onChange, this.$onClick, this.$onLongClick, this.$onSelect, $composer, flags, this.$changed);
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 $composer = (U.o_2) obj;
                int flags = U.b_2.D(this.$flags | 1);
                ComposeHelpers.ConversationScreen(this.$onChange, this.$onClick, this.$onLongClick, this.$onSelect, $composer, flags, this.$changed);
                return Unit.INSTANCE;
            }
        }
    }
}
