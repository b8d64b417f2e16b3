package app.criteria;

import R.H_2;
import R.J_2;
import R.Z_2;
import U.o_2;
import app.ui.PasswordIcons;

public final class RetourContent implements b7.e_2 {
    public static final RetourContent INSTANCE = new RetourContent();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        o_2 composer = (o_2) composerArg;
        // Draws the icon unless the low two bits of changedArg equal 2 and composer.B() is true;
        // for example, 6 & 3 = 2.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.B()) {
            Z_2.a(PasswordIcons.getPasswordIcon(), "Retour", null, ((H_2) composer.k(J_2.a)).q, composer, 48, 4);
        } else {
            composer.R();
        }
        return M6.z_2.a;
    }
}
