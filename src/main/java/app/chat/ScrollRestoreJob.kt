/*
 * Scrolls once toward a remembered offset; loadingFlag is set before scrolling, so later calls do
 * nothing.
 */
package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

suspend fun scrollRestoreJob(
    scrollState: ScrollState,
    loadingFlag: MutableState<Boolean>,
    offsetState: MutableState<Float?>,
    viewportState: MutableState<Float?>,
) {
    if (!loadingFlag.value) {
        // If either position is still null, it returns without setting the flag, so a later call
        // can try again.
        val scrollOffset = offsetState.value ?: return
        val viewportStart = viewportState.value ?: return
        loadingFlag.value = true
        // Example: value 500, offset 800, viewport 200 gives 500 + 600 - 24 = 1076; a negative
        // result is clamped to 0.
        val estimated = scrollState.value +
            (scrollOffset - viewportStart).toInt() -
            24
        scrollState.animateScrollTo(estimated.coerceAtLeast(0))
    }
}
