/*
 * An image slot that draws a sized placeholder at 35% of scale, clamped to the range 10 to 22.
 * When bit 0x80 of flags is set, bit 0x01 is clear and composer.B() is true, it only calls
 * composer.R().
 */
package app.ui

import T3.e_2
import T3.s_2
import U.o_2
import app.common.Placeholders

class ScaledImageSlot(val scale: Float) : (s_2, e_2, o_2, Int) -> Unit {

    override fun invoke(scope: s_2, state: e_2, composer: o_2, flags: Int) {
        if ((flags and 0x81) == 128 && composer.B()) {
            composer.R()
        } else {
            Placeholders.sizedPlaceholder(
                null,
                (scale * 0.35f).coerceIn(10.0f, 22.0f),
                false,
                composer,
                0,
                5
            )
        }
    }

}
