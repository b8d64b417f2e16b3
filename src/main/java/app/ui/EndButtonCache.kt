package app.ui

import androidx.compose.runtime.Composable

/**
 * Holder only. Its single slot wraps the shared SURFACE body.
 */
object EndButtonCache {
    // Shared composable lambda instance, created once.
    @JvmField val cachedBlock: @Composable () -> Unit = { SurfaceOrCloseButton.SURFACE() }
}
