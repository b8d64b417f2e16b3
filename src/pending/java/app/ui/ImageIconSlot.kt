/*
 * An image slot that draws a sized placeholder with the given size and mirroring. When bit 0x80 of
 * flags is set, bit 0x01 is clear and composer.B() is true, it instead calls composer.R() and
 * returns.
 */
package app.ui

import T3.e_2
import T3.s_2
import U.o_2
import app.common.Placeholders

class ImageIconSlot(val size: Float, val mirrored: Boolean) : (s_2, e_2, o_2, Int) -> Unit {

    override fun invoke(scope: s_2, state: e_2, composer: o_2, flags: Int) {
        if ((flags and 0x81) == 128) {
            if (composer.B()) {
                composer.R()
                return
            }
        }

        Placeholders.sizedPlaceholder(null, size, mirrored, composer, 0, 1)
    }

}
