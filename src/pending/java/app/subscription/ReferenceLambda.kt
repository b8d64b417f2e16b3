/*
 * Draws text in one of six composable layouts chosen by index. The layouts are a labelled
 * reference with a copy button, a chat bubble with a reconnection notice, a chat message and three
 * plain text styles. Each branch skips drawing only when the low two bits of changed equal 2 and
 * composer.B() is true, and every branch returns M6.z_2.a. Styles come from i2_2, and colors come
 * from R.H_2 or AppColors, all read through composer.k.
 */
package app.subscription

import R.L1
import R.M1_2
import R.d2_2
import R.i2_2
import R.j2_2
import app.chat2.ChatComponents
import app.modifiers.Modifiers
import app.result.ResultKt
import support.SupportKt
import app.theme.AppColors
import app.theme.AppThemeLocals
import app.theme.AppTypography
import app.emoji.ComposeUtilsKt

/** Composable content that renders [text]; [index] selects which layout is drawn. */
class ReferenceLambda(val text: String, val index: Int) : b7.e_2 {
    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        // Any index outside 0 to 4, such as 5 or -1, uses the last branch.
        return when (index) {
            // PaymentReference (PendingSubscriptionCard.kt) is this case's body.
            0 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val typographyLocal = j2_2.a
                    val labelStyle = (composer.k(typographyLocal) as i2_2).k
                    val colorsLocal = R.J_2.a
                    d2_2.b("Votre r\u00e9f\u00e9rence :", null, (composer.k(colorsLocal) as R.H_2).q, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, labelStyle, composer, 6, 0, 65530)
                    val baseStyle = (composer.k(typographyLocal) as i2_2).h
                    val fontFamily = AppTypography.fontFamily
                    // The reference line starts from style h and overrides it through P0.K_2.a,
                    // using T0.s_2.v and the app font family.
                    val referenceStyle = P0.K_2.a(baseStyle, 0L, 0L, T0.s_2.v, null, fontFamily, 0L, 0L, null, 16777179)
                    val referenceColor = (composer.k(colorsLocal) as R.H_2).a
                    // Clips with the L1.b shape, fills with the R.H_2 c color at 0.5F, then
                    // applies 10f and 4f around the text.
                    val referenceModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.b(Modifiers.clip(g0.o_2.b,
                        (composer.k(M1_2.a) as L1).b), n0.p_2.b((composer.k(colorsLocal) as R.H_2).c, 0.5F), n0.l_2.a), 10f, 4f)
                    d2_2.b(text, referenceModifier, referenceColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        referenceStyle, composer, 0, 0, 65528)
                    // Gets the same text that was just drawn above it, with its own fixed label.
                    ResultKt.CopyReferenceButton(text, "Copier la r\u00e9f\u00e9rence", composer, 48)
                }
                M6.z_2.a
            }
            1 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = g0.o_2.b
                    // The bubble is limited to 0.65F of the width and clipped with the L1.c shape.
                    // After that, the R.H_2 a color and 12f and 8f are applied.
                    val bubbleModifier = Modifiers.clip(ComposeUtilsKt.widthFraction(modifier, 0.65F), (composer.k(M1_2.a) as L1).c)
                    val colorsLocal = R.J_2.a
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.b(bubbleModifier,
                        (composer.k(colorsLocal) as R.H_2).a, n0.l_2.a), 12f, 8f)
                    // Inlined column layout node
                    val columnMeasurePolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val materializedModifier = g0.a_2.c(composer, paddedModifier)
                    val nodeFactory = E0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, columnMeasurePolicy)
                    U.b_2.A(composer, E0.j_2.e, localMap)
                    val setCompoundKeyHash = E0.j_2.g
                    if (composer.O || composer.L() != compoundKeyHash) {
                        SupportKt.setCompositeKeyHash(compoundKeyHash, composer, compoundKeyHash, setCompoundKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, materializedModifier)
                    val typographyLocal = j2_2.a
                    val textStyle = (composer.k(typographyLocal) as i2_2).k
                    val textColor = (composer.k(colorsLocal) as R.H_2).b
                    d2_2.b(text, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530)
                    val statusStyle = (composer.k(typographyLocal) as i2_2).o
                    // The status line uses the message color passed with 0.8F, the same call the
                    // last branch makes with 0.7F.
                    val statusColor = n0.p_2.b((composer.k(colorsLocal) as R.H_2).b, 0.8F)
                    d2_2.b("En attente d'envoi \u2014 reconnexion en cours\u2026",
                        androidx.compose.foundation.layout.a_2.o(modifier, 0.0F, 2f, 0.0F, 0.0F, 13), statusColor, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 54, 0, 65528)
                    // Pairs with composer.b0() above, so both texts are emitted before the node is
                    // closed.
                    composer.p(true)
                }
                M6.z_2.a
            }
            2 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    ChatComponents.MessageText(text, composer, 0)
                }
                M6.z_2.a
            }
            3 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    // Uses style g with the R.H_2 q color, the same color as the reference label
                    // in case 0.
                    val textStyle = (composer.k(j2_2.a) as i2_2).g
                    val textColor = (composer.k(R.J_2.a) as R.H_2).q
                    d2_2.b(text, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530)
                }
                M6.z_2.a
            }
            4 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val textStyle = (composer.k(j2_2.a) as i2_2).k
                    composer.X(-1052559168)
                    // Reads the color from AppThemeLocals.LocalAppColors rather than R.H_2,
                    // between the same composer.X and composer.p(false) calls as ActionLambda2
                    // case 7.
                    val appColors = composer.k(AppThemeLocals.LocalAppColors) as AppColors
                    composer.p(false)
                    val textColor = appColors.textColor
                    d2_2.b(text, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530)
                }
                M6.z_2.a
            }
            else -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val textStyle = (composer.k(j2_2.a) as i2_2).j
                    composer.X(-1052559168)
                    val appColors = composer.k(AppThemeLocals.LocalAppColors) as AppColors
                    composer.p(false)
                    // Uses the same AppColors text color as case 4, passed with 0.7F, together
                    // with style j instead of k.
                    val textColor = n0.p_2.b(appColors.textColor, 0.7F)
                    d2_2.b(text, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530)
                }
                M6.z_2.a
            }
        }
    }
}
