package app.ui

import androidx.compose.runtime.Composable

/**
 * Holder only. Its single slot wraps the shared CLOSE_BUTTON body.
 */
object CloseButtonCache {
    // Shared composable lambda instance, created once.
    @JvmField val cachedBlock: @Composable () -> Unit = { SurfaceOrCloseButton.CLOSE_BUTTON() }
}
