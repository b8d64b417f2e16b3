/*
 * An image slot that draws a text placeholder from value and refresh. When bit 0x80 of flags is
 * set, bit 0x01 is clear and composer.B() is true, it instead calls composer.R() and returns.
 */
package app.ui

import T3.d_2
import T3.s_2
import U.o_2
import app.common.Placeholders

class ImageUrlSlot(val value: String, val refresh: Boolean) : (s_2, d_2, o_2, Int) -> Unit {
    override fun invoke(scope: s_2, state: d_2, composer: o_2, flags: Int) {
        if ((flags and 0x81) == 128) {
            if (composer.B()) {
                composer.R()
                return
            }
        }

        Placeholders.textPlaceholder(null, value, refresh, composer, 0)
    }
}
