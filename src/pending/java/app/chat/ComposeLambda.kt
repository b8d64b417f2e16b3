package app.chat

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import app.ui.theme.AppColors
import app.ui.theme.LocalAppColors

/**
 * Each tag picks one fixed composable body. The companion holds one shared instance per tag, and
 * any tag from 6 up runs the last branch.
 */
class ComposeLambda(val tag: Int) : (Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (tag) {
            0 -> {
                val color = (p1 as n0.p_2).a
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                // When bits 1–2 of changed are both clear, one of them is set from the f(color)
                // result: 4 if true, 2 if false.
                if ((changed and 6) == 0) changed = changed or (if (composer.f(color)) 4 else 2)
                // True only when bit 0 is clear and bits 1 and 4 are set, for example changed = 18
                // or 26.
                if ((changed and 19) == 18 && composer.B()) {
                    composer.R()
                } else {
                    // Moves the colour's flag bits from bits 1–3 into bits 10–12, matching colour
                    // as the fourth argument; changed = 4 gives (2048 and 7168) or 432 = 2480.
                    R.Z_2.a(
                        ChatIcons.primaryAction.value,
                        null,
                        c_2.m(g0.o_2.b, 20f),
                        color,
                        composer,
                        ((changed shl 9) and 7168) or 432,
                        0
                    )
                }
                return Unit
            }
            1 -> {
                val color = (p1 as n0.p_2).a
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) changed = changed or (if (composer.f(color)) 4 else 2)
                if ((changed and 19) == 18 && composer.B()) {
                    composer.R()
                } else {
                    R.Z_2.a(
                        ChatIcons.secondaryAction.value,
                        null,
                        c_2.m(g0.o_2.b, 20f),
                        color,
                        composer,
                        ((changed shl 9) and 7168) or 432,
                        0
                    )
                }
                return Unit
            }
            2 -> {
                val color = (p1 as n0.p_2).a
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) changed = changed or (if (composer.f(color)) 4 else 2)
                if ((changed and 19) == 18 && composer.B()) {
                    composer.R()
                } else {
                    R.Z_2.a(
                        ChatIcons.tertiaryAction.value,
                        null,
                        c_2.m(g0.o_2.b, 20f),
                        color,
                        composer,
                        ((changed shl 9) and 7168) or 432,
                        0
                    )
                }
                return Unit
            }
            3 -> {
                val color = (p1 as n0.p_2).a
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) changed = changed or (if (composer.f(color)) 4 else 2)
                if ((changed and 19) == 18 && composer.B()) {
                    composer.R()
                } else {
                    // Among tags 0–3, only this icon passes a description; the others pass null.
                    R.Z_2.a(
                        ChatIcons.shareInfo.value,
                        "Partager une information",
                        c_2.m(g0.o_2.b, 20f),
                        color,
                        composer,
                        ((changed shl 9) and 7168) or 432,
                        0
                    )
                }
                return Unit
            }
            4 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                // Only bits 0 and 4 are tested here, since the first argument is not read.
                if ((changed and 17) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val icon = ChatIcons.cancelRecording.value
                    composer.X(-1052559168)
                    val colors = composer.k(LocalAppColors) as AppColors
                    composer.p(false)
                    // The tint comes from the theme's danger colour, so no colour bits from
                    // changed go into the final 432.
                    val tint = colors.danger
                    R.Z_2.a(
                        icon,
                        "Annuler l'enregistrement",
                        c_2.m(g0.o_2.b, 20f),
                        tint,
                        composer,
                        432,
                        0
                    )
                }
                return Unit
            }
            5 -> {
                // The result is unused, but the cast still throws on an argument of the wrong
                // type.
                p1 as F.j_2
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val style = (composer.k(R.j2_2.a) as R.i2_2).l
                    // Tags 4 and 5 read the colours with the same key number, -1052559168, between
                    // X and p(false).
                    composer.X(-1052559168)
                    val colors = composer.k(LocalAppColors) as AppColors
                    composer.p(false)
                    val textColor = colors.textMuted
                    R.d2_2.b(
                        "Impossible de charger les stickers. Réessayez plus tard.",
                        a_2.m(c_2.e(g0.o_2.b, 1.0f), 0.0f, 24f, 1),
                        textColor,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        a1.k_2(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        54,
                        0,
                        65016
                    )
                }
                return Unit
            }
            else -> {
                p1 as E.b_2
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = g0.o_2.b
                    val rowModifier = a_2.m(c_2.e(modifier, 1.0f), 0.0f, 12f, 1)
                    val measurePolicy = C.u0_2.a(C.k_2.e, g0.c_2.x, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = g0.a_2.c(composer, rowModifier)
                    val factory = E0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, measurePolicy)
                    U.b_2.A(composer, E0.j_2.e, localMap)
                    val setKeyHash = E0.j_2.g
                    if (composer.O || composer.L() != keyHash) {
                        i6.h_2.n(keyHash, composer, keyHash, setKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, materialized)
                    R.z1_2.b(
                        c_2.m(modifier, 20f),
                        (composer.k(R.J_2.a) as R.H_2).a,
                        2f,
                        0L,
                        0,
                        composer,
                        390,
                        24
                    )
                    composer.p(true)
                }
                return Unit
            }
        }
    }

    /**
     * Slot6 is the only instance here that reaches the last branch; Slot0 to Slot5 each map to
     * their own branch.
     */
    companion object {
        val Slot0 = ComposeLambda(0)
        val Slot1 = ComposeLambda(1)
        val Slot2 = ComposeLambda(2)
        val Slot3 = ComposeLambda(3)
        val Slot4 = ComposeLambda(4)
        val Slot5 = ComposeLambda(5)
        val Slot6 = ComposeLambda(6)
    }
}
