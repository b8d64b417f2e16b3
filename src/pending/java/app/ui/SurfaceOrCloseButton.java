package app.ui;

import app.theme.AppColors;
import app.theme.LocalAppColors;

/**
 * Two shared bodies chosen by kind. 0 draws a muted bar and anything else draws the close icon.
 * Reuse the constants rather than making new instances.
 */
public final class SurfaceOrCloseButton implements b7.e_2 {
    public static final SurfaceOrCloseButton SURFACE = new SurfaceOrCloseButton(0);
    public static final SurfaceOrCloseButton CLOSE_BUTTON = new SurfaceOrCloseButton(1);
    public final int kind;

    public SurfaceOrCloseButton(int i2) {
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        U.o_2 composer = (U.o_2) obj;
        // Nothing changed and the composer may skip: keep the previous content.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            switch (i2) {
                case 0:
                    // Small rounded bar, 40 wide and 4 high.
                    g0.r_2 modifier = androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.q(androidx.compose.foundation.layout.a_2.m(g0.o_2.b,
                            0.0F, 12, 1), 40), 4);
                    composer.X(-1052559168);
                    // The colour is read from the app palette on every composition, so palette
                    // changes reach the bar.
                    AppColors appColors = (AppColors) composer.k(LocalAppColors.local);
                    composer.p(false);
                    C.r_2.a(androidx.compose.foundation.a_2.b(modifier, n0.p_2.b(appColors.mutedColor, 0.4F), K.e_2.a()), composer, 0);
                    break;
                default:
                    R.Z_2.a((t0.e_2) PasswordIcons.lazyIcon18.getValue(), "Fermer", null, n0.p_2.c, composer, 3120, 4);
                    break;
            }
        }
        return M6.z_2.a;
    }
}
