/*
 * Adapts a composable call to a two-argument function taking a Composer and an int, choosing one
 * of six targets by kind. The targets are the shared media dialog (0), the tips screen (1),
 * ResultKt.k (2), the error message (3), ResultKt.n (4) and the children acceptance section (any
 * other value). The three Object fields are cast for each kind, so constructor slots must match
 * the chosen case. The flags passed on come from the stored flags field.
 */
package app.chat;

import java.util.Set;

import b7.Function0;
import b7.Function1;
import b7.Function2;
import g0.Modifier;
import app.state.ContentSlot;
import app.convex.TipDismissApi;
import premium.features.PremiumFeature;
import app.ralretor.AccountState;
import U.Composer;
import app.chat2.ChatComponents;
import app.emoji.ComposeUtilsKt;
import app.ui.profile.MatchingScreensKt;
import E3.ResultKt;
import M6.Unit;

public final class ComposableWrapperLambda implements Function2 {

    public final Object callback;
    public final Object extra;
    public final Object state;
    public final int flags;
    public final int kind;

    /**
     * General constructor and the only way to build kinds 0, 4 and 5. For kind 4, state must be a
     * Float, callback a Modifier and extra a String.
     */
    public ComposableWrapperLambda(Object state, Object callback, Object extra, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.extra = extra;
        this.flags = flags;
    }

    /**
     * Fixes kind 2, putting the action in callback, the modifier in state and the slot in extra.
     */
    public ComposableWrapperLambda(Function0 action, Modifier modifier, ContentSlot slot, int flags) {
        this.kind = 2;
        this.callback = action;
        this.state = modifier;
        this.extra = slot;
        this.flags = flags;
    }

    /**
     * Fixes kind 3, putting the message in extra and the action in callback.
     */
    public ComposableWrapperLambda(Modifier modifier, String str, Function0 action, int defaults, int flags) {
        this.kind = 3;
        this.state = modifier;
        this.extra = str;
        this.callback = action;
        this.flags = flags;
    }

    /**
     * Fixes kind 1; flags is passed later as the last argument of TipsScreen, not merged into the
     * changed value.
     */
    public ComposableWrapperLambda(TipDismissApi tipDismissApi, PremiumFeature premiumFeature, Set set, int defaults, int flags) {
        this.kind = 1;
        this.state = tipDismissApi;
        this.callback = premiumFeature;
        this.extra = set;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Sets bit 1 of flags before passing it through updateChangedFlags, so flags 6
                // becomes 7 and flags 7 stays 7.
                ChatMediaKt.sharedMediaDialog((ThreadViewModel) this.state, (Function0) this.callback, (AccountState) this.extra, composer, U.b_2.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // This case passes a fixed 57 rather than a value built from flags, and sends
                // flags separately as the final argument.
                ComposeUtilsKt.TipsScreen((TipDismissApi) this.state, (PremiumFeature) this.callback, (Set) this.extra, composer2, U.b_2.updateChangedFlags(57), this.flags);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                ResultKt.k((Function0) this.callback, (Modifier) this.state, (ContentSlot) this.extra, composer3, U.b_2.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                // As in case 1, the changed value is fixed at 1 and flags follows as the last
                // argument.
                ChatComponents.errorMessage((Modifier) this.state, (String) this.extra, (Function0) this.callback, composer4, U.b_2.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                ResultKt.n((Float) this.state, (Modifier) this.callback, (String) this.extra, composer5, U.b_2.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                // The argument order differs here: the changed value and composer come first, then
                // extra as a Function1, state as a Boolean and callback as a String.
                MatchingScreensKt.ChildrenAcceptanceSection(U.b_2.updateChangedFlags(this.flags | 1), composer6, (Function1) this.extra, (Boolean) this.state, (String) this.callback);
                return Unit.INSTANCE;
        }
    }
}
