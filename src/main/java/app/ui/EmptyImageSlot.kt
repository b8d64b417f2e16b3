/*
 * An error slot for an asynchronous image that draws nothing. When bit 0x80 of flags is set, bit
 * 0x01 is clear and the composer is skipping, it jumps to the group's end.
 */
package app.ui

import androidx.compose.runtime.Composer
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

object EmptyImageSlot : (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int) -> Unit {
    override fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error, composer: Composer, flags: Int) {
        if ((flags and 0x81) == 128) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
    }
}
