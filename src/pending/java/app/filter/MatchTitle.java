/*
 * A two-argument callback with two variants sharing one UiState. Variant 0 picks a title from
 * uiState.forcedGenre and passes it to R.d2_2.b, then a padded element to C.c_2.d, then a fixed
 * subtitle line to R.d2_2.b. The default variant wraps a new variant-0 instance in c0.j_2.d and
 * hands it to ScreenParts.renderContentSlot.
 */
package app.filter;

import app.data.model.Gender;
import app.result.ScreenParts;
import app.theme.AppColors;
import app.theme.ThemeLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MatchTitle implements Function2 {
    public final int $switching_field;
    public final UiState $uiState;

    public MatchTitle(UiState uiState, int i) {
        this.$switching_field = i;
        this.$uiState = uiState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switching_field) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                // When the low two bits of the second argument equal 2 and composer.B() is true,
                // only composer.R() runs. For example, 2 or 6 qualifies, while 3 does not.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    // Only FEMME gives "Femmes". Any other value, including null, gives "Hommes".
                    String str = this.$uiState.forcedGenre == Gender.FEMME ? "Femmes" : "Hommes";
                    U.X0_2 typographyLocal = R.j2_2.a;
                    P0.K_2 titleStyle = P0.K_2.a(((R.i2_2) composer.k(typographyLocal)).k, 0L, 0L, T0.s_2.t, null, null, 0L, 0L, null, 16777211);
                    R.d2_2.b(str, null, ((R.H_2) composer.k(R.J_2.a)).q, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 0, 0, 65530);
                    C.c_2.d(composer, androidx.compose.foundation.layout.a_2.o(g0.o_2.b, 4, 0.0F, 0.0F, 0.0F, 14));
                    P0.K_2 subtitleStyle = ((R.i2_2) composer.k(typographyLocal)).k;
                    composer.X(-1052559168);
                    // The subtitle colour comes from AppColors.primary through ThemeLocals, unlike
                    // the title colour read through R.J_2.a.
                    AppColors appColors = (AppColors) composer.k(ThemeLocals.LocalAppColors);
                    composer.p(false);
                    R.d2_2.b("— appariement homme ↔ femme.", null, appColors.primary, 0L, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, subtitleStyle, composer, 6, 0, 65530);
                }
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    // Each run builds a new variant-0 MatchTitle over the same UiState and passes
                    // 6 as the last argument.
                    ScreenParts.renderContentSlot(c0.j_2.d(1619835479, new MatchTitle(this.$uiState, 0), composer), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
