/*
 * A composable restart lambda that renders ComposeUtilsKt.EmojiSearchPanel for case 0 or
 * AppHelpersKt.OptionPicker for any other index. Both get the captured Function1 and Modifier,
 * with the Composer taken from the first argument.
 */
package app.chat;

import core.Unit;
import app.emoji.ComposeUtilsKt;
import functions.Function1;
import functions.Function2;
import runtime.ComposeHelpers;
import runtime.Composer;
import ui.Modifier;
import app.util.AppHelpersKt;

public final class DelegatingComposeLambda implements Function2 {
    public final int caseIndex;

    public final Modifier modifier;
    public final Function1 action;

    public DelegatingComposeLambda(Function1 function1, Modifier modifier, int i, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = function1;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                // Flags come from the constant 1; the Integer argument is only cast and
                // null-checked, so a null or non-Integer throws before anything is drawn.
                int changed = ComposeHelpers.updateChangedFlags(1);
                ComposeUtilsKt.EmojiSearchPanel(this.action, this.modifier, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                ((Integer) p1).getClass();
                int changed2 = ComposeHelpers.updateChangedFlags(1);
                AppHelpersKt.OptionPicker(this.action, this.modifier, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
