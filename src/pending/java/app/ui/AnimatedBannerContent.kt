package app.ui

import R.B1_2
import R.d2_2
import R.i2_2
import R.j2_2
import app.compose.LayoutHelpers
import app.theme.AppColors
import app.theme.ThemeLocals

/**
 * Kind 0 draws the offline banner and a divider in a full-width column. Any other kind draws the
 * load-more error text.
 */
class AnimatedBannerContent(
    val kind: Int
) : (Any?, Any?, Any?) -> Unit {

    companion object {
        val OFFLINE_BANNER = AnimatedBannerContent(0)
        val LOAD_MORE_ERROR = AnimatedBannerContent(1)
    }

    /**
     * Kind 0 never reads rawFlags and never skips; only the error kind checks flags.
     */
    override fun invoke(scope: Any?, rawComposer: Any?, rawFlags: Any?) {
        when (kind) {
            0 -> {
                val composer = rawComposer as U.o_2
                val modifier = g0.o_2.b
                val columnModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val measurePolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = g0.a_2.c(composer, columnModifier)
                val factory = E0.j_2.b
                // When composer.O is set, the node is created with factory, otherwise reused. The
                // setters below run in both cases.
                composer.b0()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.l0()
                }
                U.b_2.A(composer, E0.j_2.f, measurePolicy)
                U.b_2.A(composer, E0.j_2.e, locals)
                val setKeyHash = E0.j_2.g
                // The key hash is written only on creation or when the stored value differs from
                // keyHash.
                if (composer.O || composer.L() != keyHash) {
                    LayoutHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                U.b_2.A(composer, E0.j_2.d, materialized)
                val style = (composer.k(j2_2.a) as i2_2).o
                // Each colour lookup sits in its own X(-1052559168)/p(false) group. Every X must
                // keep its matching p(false), or the groups become unbalanced.
                composer.X(-1052559168)
                val colorsLocal = ThemeLocals.LocalAppColors
                val colors = composer.k(colorsLocal) as AppColors
                composer.p(false)
                val textColor = colors.onBanner
                val textModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                composer.X(-1052559168)
                val bannerColors = composer.k(colorsLocal) as AppColors
                composer.p(false)

                // Text has 4 vertical padding on the banner background colour; the error text
                // below uses 8.
                d2_2.b(
                    "Hors ligne — données locales",
                    androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.a_2.b(textModifier, bannerColors.banner, n0.l_2.a),
                        0.0f, 4f, 1
                    ),
                    textColor, 0L, null, null, 0L, null, a1.k_2(3), 0L, 0, false, 0, 0, style,
                    composer, 6, 0, 65016
                )
                composer.X(-1052559168)
                val dividerColors = composer.k(colorsLocal) as AppColors
                composer.p(false)
                B1_2.c(null, 1f, dividerColors.divider, composer, 48)
                // Pairs with composer.b0() above; removing either leaves the composer unbalanced.
                composer.p(true)
            }
            else -> {
                val composer = rawComposer as U.o_2
                val flags = (rawFlags as Number).toInt()
                // Skips only when flags & 0x11 equals 16 and composer.B() allows it.
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val style = (composer.k(j2_2.a) as i2_2).l
                    val errorColor = (composer.k(R.J_2.a) as R.H_2).w_3

                    d2_2.b(
                        "Impossible de charger la suite. Réessayez.",
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.c_2.e(g0.o_2.b, 1.0f),
                            0.0f, 8f, 1
                        ),
                        errorColor, 0L, null, null, 0L, null, a1.k_2(3), 0L, 0, false, 0, 0, style,
                        composer, 54, 0, 65016
                    )
                }
            }
        }
    }

}
