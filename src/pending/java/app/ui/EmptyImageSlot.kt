package app.ui

import T3.d_2
import T3.s_2
import U.o_2

object EmptyImageSlot : (s_2, d_2, o_2, Int) -> Unit {
    override fun invoke(scope: s_2, state: d_2, composer: o_2, flags: Int) {
        // Nothing is drawn; the flag check only lets the composer skip this call.
        if ((flags and 0x81) == 128) {
            if (composer.B()) {
                composer.R()
            }
        }
    }
}
