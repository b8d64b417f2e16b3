/*
 * Builds a full-width text input whose value and change callback belong to the caller, while
 * shape, text style and colors are read from the composer on each run. A non-null error text turns
 * on the error flag, a non-null placeholder becomes a slot lambda, and the keyboard type feeds the
 * keyboard options.
 */
package app.ui;

import R.L1;
import R.M1_2;
import R.Y1_2;
import R.i2_2;
import R.j2_2;
import R.l1_2;
import app.subscription.ReferenceLambda;
import app.util3.AppUtils;

public final class LabeledSection implements b7.e_2 {
    public final String errorText;
    public final String placeholder;
    public final int keyboardType;
    public final U0.w_2 value;
    public final b7.c_2 onValueChange;

    public LabeledSection(String str, String str2, int i2, U0.w_2 w_2Var, b7.c_2 function1) {
        this.errorText = str;
        this.placeholder = str2;
        this.keyboardType = i2;
        this.value = w_2Var;
        this.onValueChange = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        // Nothing changed and the composer may skip: keep the previous content.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            g0.r_2 modifierE = androidx.compose.foundation.layout.c_2.e(g0.o_2.b, 1.0F);
            // Only the presence of errorText matters: any non-null text gives true and null gives
            // false, and the text itself is not passed on.
            boolean z8 = this.errorText != null;
            K.d_2 shape = ((L1) composer.k(M1_2.a)).b;
            P0.K_2 textStyle = ((i2_2) composer.k(j2_2.a)).j;
            String str = this.placeholder;
            c0.d_2 placeholderSlot;
            // A null placeholder passes a null slot; otherwise a new ReferenceLambda and c0.d_2
            // are allocated on every run of this branch.
            if (str != null) {
                ReferenceLambda referenceLambda = new ReferenceLambda(str, 5);
                placeholderSlot = new c0.d_2(-709327474, referenceLambda, true);
            } else {
                placeholderSlot = null;
            }
            L.d0_2 keyboardOptions = new L.d0_2(this.keyboardType, 6, 115);
            // Three KeyboardActionLambda instances, with kinds 0, 1 and 2, are created fresh on
            // each run.
            L.c0_2 keyboardActions = new L.c0_2(new KeyboardActionLambda(0, null), new KeyboardActionLambda(1, null), new KeyboardActionLambda(2, null), 44);
            Y1_2 colors = AppUtils.rememberTextFieldColors(composer);
            l1_2.a(this.value, this.onValueChange, modifierE, textStyle, placeholderSlot, z8, null, keyboardOptions, keyboardActions, true, 0, 0, shape, colors, composer, 384);
        }
        return M6.z_2.a;
    }
}
