/*
 * A two-argument callback that stores the arguments of one of four UI calls and replays them when
 * invoked: a search panel, an info card, titled content, or a match-requests screen. Seven Object
 * fields and two ints are shared across the variants. Each constructor files its arguments into
 * different fields, so a field's name says little about what it holds in a given variant. Each
 * constructor also sets $switching_field itself, which keeps the field layout and the branch taken
 * in invoke in step.
 */
package app.filter;

import app.compose.ui.Modifiers;
import app.connection2.MatchRequestsViewModel;
import app.connection2.RequestScreensKt;
import app.result.ScreenParts;
import app.ui.components.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiLambda implements Function2 {
    public final int $switching_field;
    /**
     * Per variant, this field holds a SearchViewModel in 0, a g0.r_2 in 1, a String in 2 and a
     * MatchRequestsViewModel in 3.
     */
    public final Object $viewModel;
    public final Object $optional;
    public final Object $required;
    public final Object $contentDescription;
    /**
     * In variants 0 and 3, both ints are passed through as plain arguments to the target call. In
     * variants 1 and 2, $$changed feeds U.b_2.D and $$default becomes the last argument.
     */
    public final int $$changed;
    public final Object $focusManager;
    public final int $$default;
    public final Object $content;

    /**
     * This is variant 0. The trailing int i3 is discarded, and i and i2 go into $$changed and
     * $$default.
     */
    public MultiLambda(SearchViewModel searchViewModel, Function1 function1, Function0 action, Function0 action2, int i, Function0 action3, int i2, Function0 action4, int i3) {
        this.$switching_field = 0;
        this.$viewModel = searchViewModel;
        this.$optional = function1;
        this.$required = action;
        this.$contentDescription = action2;
        this.$$changed = i;
        this.$focusManager = action3;
        this.$$default = i2;
        this.$content = action4;
    }

    /**
     * This is variant 1. paddingValues goes into $contentDescription and shape into $focusManager,
     * matching the casts in invoke.
     */
    public MultiLambda(g0.r_2 modifier, String str, String str2, C.q0_2 paddingValues, K.d_2 shape, c0.d_2 contentSlot, int i, int i2) {
        this.$switching_field = 1;
        this.$viewModel = modifier;
        this.$optional = str;
        this.$required = str2;
        this.$contentDescription = paddingValues;
        this.$focusManager = shape;
        this.$content = contentSlot;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * This is variant 2. The Function0 goes into $required, and the two extra strings go into
     * $contentDescription and $content.
     */
    public MultiLambda(String str, g0.r_2 modifier, String str2, c0.d_2 contentSlot, String str3, Function0 action, int i, int i2) {
        this.$switching_field = 2;
        this.$viewModel = str;
        this.$optional = modifier;
        this.$contentDescription = str2;
        this.$focusManager = contentSlot;
        this.$content = str3;
        this.$required = action;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * This is variant 3. Unlike variant 0, the second Function1 goes into $content and the last
     * Function0 into $focusManager, while i3 is discarded.
     */
    public MultiLambda(MatchRequestsViewModel matchRequestsViewModel, Function1 function1, Function1 function12, Function0 action, int i, Function0 action2, int i2, Function0 action3, int i3) {
        this.$switching_field = 3;
        this.$viewModel = matchRequestsViewModel;
        this.$optional = function1;
        this.$content = function12;
        this.$required = action;
        this.$$changed = i;
        this.$contentDescription = action2;
        this.$$default = i2;
        this.$focusManager = action3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switching_field) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                // Variants 0 and 3 pass the fixed value 9 to U.b_2.D instead of deriving it from
                // $$changed.
                int updateChangedFlags = U.b_2.D(9);
                int i = this.$$default;
                Function0 action = (Function0) this.$content;
                ScreenParts.SearchPanel((SearchViewModel) this.$viewModel, (Function1) this.$optional, (Function0) this.$required, (Function0) this.$contentDescription, this.$$changed, (Function0) this.$focusManager, i, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                U.o_2 composer = (U.o_2) obj;
                // Example: a $$changed of 0 becomes 1, and a $$changed of 4 becomes 5, before
                // reaching U.b_2.D.
                int updateChangedFlags2 = U.b_2.D(this.$$changed | 1);
                c0.d_2 contentSlot = (c0.d_2) this.$content;
                int i2 = this.$$default;
                ComposeHelpers.InfoCard((g0.r_2) this.$viewModel, (String) this.$optional, (String) this.$required, (C.q0_2) this.$contentDescription, (K.d_2) this.$focusManager, contentSlot, composer, updateChangedFlags2, i2);
                return Unit.INSTANCE;
            }
            case 2: {
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags3 = U.b_2.D(this.$$changed | 1);
                Function0 action2 = (Function0) this.$required;
                int i3 = this.$$default;
                Modifiers.TitledContent((String) this.$viewModel, (g0.r_2) this.$optional, (String) this.$contentDescription, (c0.d_2) this.$focusManager, (String) this.$content, action2, composer, updateChangedFlags3, i3);
                return Unit.INSTANCE;
            }
            default: {
                // Only the variant-3 constructor reaches this branch, since each constructor fixes
                // $switching_field to 0, 1, 2 or 3.
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags4 = U.b_2.D(9);
                int i4 = this.$$default;
                Function0 action3 = (Function0) this.$focusManager;
                RequestScreensKt.requestsScreen((MatchRequestsViewModel) this.$viewModel, (Function1) this.$optional, (Function1) this.$content, (Function0) this.$required, this.$$changed, (Function0) this.$contentDescription, i4, action3, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            }
        }
    }
}
