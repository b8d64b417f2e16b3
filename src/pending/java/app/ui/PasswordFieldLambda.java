/*
 * Builds the visibility toggle of a password field around one shared U.X_2 holder of a Boolean.
 * Kind 1 calls B1_2.d with a FlagSetter built on the holder and a content lambda wrapping a kind-0
 * instance. Kind 0 draws the icon and a French description that follow the holder's current value.
 */
package app.ui;

import app.chat.FlagSetter;
import app.theme.AppColors;
import app.theme.LocalAppColors;

import R.B1_2;

public final class PasswordFieldLambda implements b7.e_2 {
    public final int kind;
    public final U.X_2 visible;
    public PasswordFieldLambda(U.X_2 modifier, int i) {
        this.kind = i;
        this.visible = modifier;
    }
    @Override
    public Object invoke(Object obj1, Object obj2) {
    switch (kind) {
    case 0:
        U.o_2 composer = (U.o_2) obj1;
        // When the low two bits of the second argument equal 2 and B() returns true, R() is called
        // and nothing is drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            Boolean visible = (Boolean) this.visible.getValue();
            // The holder is read twice, once for the icon and once for the description. True
            // selects lazyIcon13 and the hide text; false selects lazyIcon12 and the show text.
            t0.e_2 vector = visible.booleanValue() ? (t0.e_2) PasswordIcons.lazyIcon13.getValue() : (t0.e_2) PasswordIcons.lazyIcon12.getValue();
            visible = (Boolean) this.visible.getValue();
            String desc = visible.booleanValue() ? "Masquer le mot de passe" : "Afficher le mot de passe";
            composer.X(-1052559168);
            // The icon tint is iconColor from the AppColors read through LocalAppColors.local.
            AppColors colors = (AppColors) composer.k(LocalAppColors.local);
            composer.p(false);
            R.Z_2.a(vector, desc, null, colors.iconColor, composer, 0, 4);
        }
        Object u = M6.z_2.a;
        return u;
        
    default:
        U.o_2 comp = (U.o_2) obj1;
        if ((((Number) obj2).intValue() & 3) == 2 && comp.B()) {
            comp.R();
        } else {
            comp.X(5004770);
            // A FlagSetter is created only when L() returns the U.k_2.a marker. It is then stored
            // with i0, so later passes reuse the same object.
            Object val = comp.L();
            if (val == U.k_2.a) {
                val = new FlagSetter(this.visible, 8);
                comp.i0(val);
            }
            b7.a_2 action = (b7.a_2) val;
            comp.p(false);
            
            // The content lambda uses the same holder given to the FlagSetter, with kind 0, so the
            // icon and description read the value that action is built on.
            B1_2.d(action, null, false, null, c0.j_2.d(118438432, new PasswordFieldLambda(this.visible, 0), comp), comp, 196614, 30);
        }
        Object unit = M6.z_2.a;
        return unit;}
}
}
