/*
 * Builds a text field by calling l1_2.b with values read from the composition and from thirteen
 * captured fields. It reads shapes and typography through composer.k and wraps a non-null label in
 * a ReferenceLambda slot. When singleLine is true, it adds a kind-1 PasswordFieldLambda as an
 * extra slot and may switch to a masking transformation. All three KeyboardActionLambda instances
 * share the stored callback. The visible holder is shared with that PasswordFieldLambda, so a
 * change to it affects both the toggle icon and the choice made here.
 */
package app.ui;

import app.util3.AppUtils;
import app.subscription.ReferenceLambda;

import R.L1;
import R.M1_2;
import R.Y1_2;
import R.i2_2;
import R.j2_2;
import R.l1_2;

public final class TextInputLambda implements b7.e_2 {
    public final boolean enabled;
    public final String value;
    public final String label;
    public final boolean singleLine;
    public final int minLines;
    public final int maxLines;
    public final b7.a_2 shape;
    public final String hint;
    public final b7.c_2 onChange;
    public final boolean readOnly;
    public final int keyboardType;
    public final int imeAction;
    public final U.X_2 visible;
    /**
     * Arguments are stored by position, not by name. trailingIcon becomes enabled, shape becomes
     * label, readOnly becomes singleLine and minHeight becomes shape. onChange becomes hint,
     * leadingIcon becomes onChange, keyboardType becomes readOnly, maxHeight becomes keyboardType,
     * singleLineHeight becomes imeAction and leadingIconSize becomes visible.
     */
    public TextInputLambda(boolean trailingIcon, String value, String shape, boolean readOnly, int minLines, int maxLines, b7.a_2 minHeight, String onChange, b7.c_2 leadingIcon, boolean keyboardType, int maxHeight, int singleLineHeight, U.X_2 leadingIconSize) {
            this.enabled = trailingIcon;
            this.value = value;
            this.label = shape;
            this.singleLine = readOnly;
            this.minLines = minLines;
            this.maxLines = maxLines;
            this.shape = minHeight;
            this.hint = onChange;
            this.onChange = leadingIcon;
            this.readOnly = keyboardType;
            this.keyboardType = maxHeight;
            this.imeAction = singleLineHeight;
            this.visible = leadingIconSize;
        }
        @Override
        public Object invoke(Object obj, Object obj2) {
            U.o_2 composer = (U.o_2) obj;
            // When the low two bits of the second argument are 2 and B() returns true, R() is
            // called and the field is not rebuilt.
            if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                composer.R();
            } else {
                g0.r_2 modifier = androidx.compose.foundation.layout.c_2.e(g0.o_2.b, 1.0f);
                // The stored enabled flag is inverted before it is passed, so true here arrives as
                // false at the l1_2.b call.
                boolean enabled = !this.enabled;
                // hasLabel is true whenever value is non-null, even if value is empty.
                boolean hasLabel = value != null;
                K.d_2 shapes = ((L1) composer.k(M1_2.a)).b;
                P0.K_2 typography = ((i2_2) composer.k(j2_2.a)).j;
                
                String label = this.label;
                c0.d_2 labelContentSlot = null;
                // A null label creates no slot, so the call then receives null in that position.
                if (label != null) {
                    labelContentSlot = new c0.d_2(-709327474, new ReferenceLambda(label, 5), true);
                }
                
                composer.X(-1804524388);
                // The extra slot is built between X(...) and p(false) and exists only when
                // singleLine is true; otherwise null is passed.
                c0.d_2 keyboardOptions = null;
                if (singleLine) {
                    keyboardOptions = c0.j_2.d(-775827581, new PasswordFieldLambda(visible, 1), composer);
                }
                composer.p(false);
                
                // The text is masked while the visibility toggle is shown and off.
                U0.F_2 keyboardType = U0.E_2.o;
                // The transformation starts as U0.E_2.o and is replaced by a new U0.p_2 only when
                // singleLine is true and the holder reads false.
                if (singleLine) {
                    if (!((Boolean) visible.getValue()).booleanValue()) {
                        keyboardType = new U0.p_2();
                    }
                }
                
                Object unusedOptions = L.d0_2.c;
                // minLines and maxLines are packed into L.d0_2 together with the constant 115.
                L.d0_2 options = new L.d0_2(minLines, maxLines, 115);
                Object unusedActions = L.c0_2.d;
                b7.a_2 callback = this.shape;
                
                // The three instances wrap the same callback and differ only by their first
                // argument, 0, 1 or 2.
                KeyboardActionLambda first = new KeyboardActionLambda(0, callback);
                KeyboardActionLambda second = new KeyboardActionLambda(1, callback);
                KeyboardActionLambda third = new KeyboardActionLambda(2, callback);
                L.c0_2 keyboardActions = new L.c0_2(first, second, third, 44);
                
                // Colors come from AppUtils.fieldColors, read with the current composer on every
                // pass.
                Y1_2 chips = AppUtils.fieldColors(composer);
                
                // hint is passed first and onChange second. The stored value string only decides
                // hasLabel and is not passed itself.
                l1_2.b(
                        hint,
                        onChange,
                        modifier,
                        readOnly,
                        typography,
                        labelContentSlot,
                        keyboardOptions,
                        hasLabel,
                        keyboardType,
                        options,
                        keyboardActions,
                        enabled,
                        this.keyboardType,
                        imeAction,
                        shapes,
                        chips,
                        composer,
                        384
                );
            }
            Object u = M6.z_2.a;
            return u;
        }
}
