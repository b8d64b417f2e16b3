/*
 * A two-argument callback that passes a title string, a value string and its first argument, cast
 * to U.o_2, to one of five UI functions chosen by $switching_field. The second argument is never
 * read. Each branch passes a fixed constant through U.b_2.D rather than a stored value.
 */
package app.filter;

import app.chat2.ChatComponents;
import app.connection.MatchingFicheKt;
import app.navigation.NavigationComponents;
import app.result.ScreenParts;
import app.tokens.TokenRequestScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {
    public final int $switching_field;
    public final String $title;
    public final String $value;

    /**
     * The int i is discarded, i2 selects the variant, and str2 is the value. The argument order is
     * title, ignored int, variant, value.
     */
    public DialogLambda(String str, int i, int i2, String str2) {
        this.$switching_field = i2;
        this.$title = str;
        this.$value = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int field = this.$switching_field;
        U.o_2 composer = (U.o_2) obj;
        switch (field) {
            case 0: {
                int updateChangedFlags = U.b_2.D(7);
                ChatComponents.ProfileInfoRow(this.$title, this.$value, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                // Variants 1 and 4 and the default pass 49 to U.b_2.D, while variants 0, 2 and 3
                // pass 7.
                int updateChangedFlags2 = U.b_2.D(49);
                String str = this.$value;
                ScreenParts.DialogText(this.$title, str, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            case 2: {
                int updateChangedFlags3 = U.b_2.D(7);
                NavigationComponents.NavigationText(this.$title, this.$value, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            }
            case 3: {
                int updateChangedFlags4 = U.b_2.D(7);
                MatchingFicheKt.LabeledValue(this.$title, this.$value, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            }
            case 4: {
                int updateChangedFlags5 = U.b_2.D(49);
                String str2 = this.$value;
                TokenRequestScreen.showErrorBanner(this.$title, str2, composer, updateChangedFlags5);
                return Unit.INSTANCE;
            }
            // Any variant above 4 behaves exactly like variant 4.
            default: {
                int updateChangedFlags6 = U.b_2.D(49);
                String str3 = this.$value;
                TokenRequestScreen.showErrorBanner(this.$title, str3, composer, updateChangedFlags6);
                return Unit.INSTANCE;
            }
        }
    }
}
